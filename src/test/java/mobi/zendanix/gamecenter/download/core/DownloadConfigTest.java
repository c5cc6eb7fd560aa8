package mobi.zendanix.gamecenter.download.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Where a downloaded package lands: the download writes, and install and delete look, at the file
 * this rule names for the download address.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadConfigTest {

	@Test
	public void apkUrlsKeepTheirNameOthersAreNamedByTheMd5OfTheWholeUrl() throws IOException {
		DownloadConfig.cacheFilePath = "zendanix/test/apk";
		String plain = "http://d.platform.example/files/star.apk";
		String query = "http://d.platform.example/download?app_id=101";

		assertEquals("star.apk", new File(DownloadConfig.getApkNameFilePath(plain)).getName());
		// md5 of the URL, written as 32 lower-case hex digits with leading zeros kept.
		String named = DownloadConfig.getApkNameFilePath(query);
		assertEquals("0ca6c2b3294c954fa989eacc4772a675.apk", new File(named).getName());
		assertEquals(named, DownloadConfig.getApkNameFilePath(query));
		assertNotEquals(named, DownloadConfig.getApkNameFilePath(query.replace("101", "102")));

		// Deleting a download removes exactly the file its address names.
		File file = new File(named);
		assertTrue(file.getParentFile().isDirectory());
		assertTrue(file.createNewFile());
		assertFalse(DownloadConfig.deleteFile(plain));
		assertTrue(DownloadConfig.deleteFile(query));
		assertFalse(file.exists());
	}
}
