/*
 * Manages one feedback-image slot that is hidden while empty and shown once a picture path is set.
 * setBitmapPath decodes the file at the image view's size and marks the slot filled. delete clears
 * the path, bitmap and flag and hides the slot; it runs at construction and again whenever the
 * delete button is tapped.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.FileUtil;

public class FeedbackImageViewHelper extends ViewHelper {
    int id = R.layout.item_feedback_img;

    public ImageView imageView;
    public ImageView deleteView;
    private Bitmap bitmap;
    private String path;

    private boolean isHas = false;

    public FeedbackImageViewHelper(Activity activity, int resId, int index,
                                   ViewSource viewSource) {
        super(activity, resId, index, viewSource);
        initView();
    }

    private void initView() {
        imageView = (ImageView) getView(R.id.image);
        deleteView = (ImageView) getView(R.id.delete);
        // Every slot starts empty and hidden until setBitmapPath is called.
        delete();
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The slot is cleared before the listener is told, so the listener already sees isHas as
        // false.
        if (view == deleteView) {
            delete();
            if (onHelperClickListener != null) {
                onHelperClickListener.OnClick(this, deleteView);
            }
        }
        super.onClick(view);
    }

    public void delete() {
        bitmap = null;
        path = null;
        isHas = false;
        parentView.setVisibility(View.GONE);
    }

    public boolean isHas() {
        return isHas;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setBitmapPath(String path) {
        this.path = path;
        // Before layout the view reports a width or height of 0, so getSize substitutes a size for
        // decoding.
        bitmap = FileUtil.getBitmap(path, getSize(imageView.getWidth()),
                getSize(imageView.getHeight()));
        imageView.setImageBitmap(bitmap);
        isHas = true;
        parentView.setVisibility(View.VISIBLE);

    }

    /**
     * A measured size of 240 is kept, while 0 or any negative value becomes 100.
     */
    private int getSize(int size) {
        return size <= 0 ? 100 : size;
    }

}
