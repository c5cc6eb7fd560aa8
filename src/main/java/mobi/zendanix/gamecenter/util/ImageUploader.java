/*
 * Posts a byte array as the raw body of an HTTP request and returns the server's reply as text.
 * main reads a local image file into memory and passes it to uploadImg. uploadImg opens the
 * connection, writes the bytes and drains the response through changeInputStream only when the
 * status is 200. I/O errors are printed and swallowed, so to a caller a failure looks the same as
 * an empty reply.
 */
package mobi.zendanix.gamecenter.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ImageUploader {

	/**
	 * Static target address, set only by main before it calls uploadImg.
	 */
	static String urlString="";
	public static void main(String[] args) {
		File file=new File("C:\\Users\\Administrator\\Desktop\\logo.png");
		// The buffer is sized to the file's length so that the whole image fits in one array for a
		// single upload.
		byte[] imgdata=new byte[(int) file.length()];
		FileInputStream fileInputStream;
		try {
			fileInputStream = new FileInputStream(file);
			fileInputStream.read(imgdata);
			urlString="http://203.0.113.120/upload.php";
			uploadImg(urlString, imgdata);			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String uploadImg(String address, byte[]imgdate){
		URL uurl;
		String backstring="";
		HttpURLConnection conn = null;
		try {
			uurl = new URL(address);
			conn = (HttpURLConnection) uurl.openConnection();
            // Limits only connection setup to 15 seconds; no read timeout is set.
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Declared from the array length, so a null array throws a NullPointerException here
            // that none of the catch blocks handle. The finally block still disconnects.
            conn.setRequestProperty("Content-Length", "" + imgdate.length);
            conn.setRequestProperty("logina_ccount", "YOUR_LOGIN_ACCOUNT");
            conn.setRequestProperty("session_id", "YOUR_SESSION_ID");
            // Must be enabled before getOutputStream, or the connection will not send a request
            // body.
            conn.setDoOutput(true);
            OutputStream outputStream=conn.getOutputStream();
            try {
            	outputStream.write(imgdate);
            } finally {
            	outputStream.close();
            }
            // Reading the status completes the request after the body stream has been closed
            // above.
            int rescode=conn.getResponseCode();
            // Any other status leaves backstring empty and skips reading the body.
            if (rescode==200){
            	InputStream inputStream=conn.getInputStream();
            	try {
            		backstring=changeInputStream(inputStream);
            	} finally {
            		inputStream.close();
            	}
            }
            System.out.print("发送完数据"+rescode+"--"+backstring+"  ");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including uncaught exceptions, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return backstring;
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then decodes the bytes with the
	 * platform default charset. If reading fails, the exception is printed and an empty string is
	 * returned.
	 */
	private static String changeInputStream(InputStream inputStream){
		String backstring="";
		ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
		byte[] data=new byte[1024];
		int len=0;
		try {
			while ((len=inputStream.read(data))!=-1){
				outputStream.write(data,0,len);
			}
			backstring=new String(outputStream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return backstring;
	}
}
