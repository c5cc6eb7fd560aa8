package mobi.zendanix.gamecenter.statistics;

/**
 * A page (or page part) of the app as the usage statistics know it. Screens keep their own
 * ViewSource and pass it on when they open another screen; AppHelper then stores one
 * view_statistics row with both controlIds (ViewStatisticsOpenHelper.save), and download
 * events store the controlId of the page the download started from
 * (DownloadStatisticsOpenHelper.save). The instances are the constants in
 * {@link StatisticsConstant}.
 */
public class ViewSource {

    /** The view code uploaded as VIEW_CODE / SRC_VIEW_CODE. */
    public final String controlId;

    public ViewSource(String controlId) {
        this.controlId = controlId;
    }
}
