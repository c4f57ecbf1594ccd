/*
 * Uploads the local file at params[0] in blocks and returns the URL the server reports for it, or
 * null. A first call with operation type 1 sends the name and size and receives a file id, a block
 * count, a starting block index and a block size. The file is then read one block at a time, and
 * each block is Base64-encoded and sent with operation type 3. A final call with operation type 4
 * and the file id reads back the file URL. Any null server reply, or any exception during the
 * block loop, makes the task return null.
 */
package com.raltetix.news.zsluancheng.task;

import android.content.Context;
import android.os.AsyncTask;

import com.raltetix.news.zsluancheng.net.ApiAccessor;
import com.raltetix.news.zsluancheng.net.data.FileServiceStatusResult;
import com.raltetix.news.zsluancheng.net.data.FileUploadParam;
import com.thoughtworks.xstream.core.util.Base64Encoder;
import com.totyu.lib.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UploadFileTask extends AsyncTask<String, Void, String> {
	private static final String TAG = UploadFileTask.class.getName();
	private Context mContext;

	public UploadFileTask(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {
		String pathUrl = null;
		File file = new File(params[0]);

		// A missing path or a directory skips every server call and returns null.
		if (file.exists() && file.isFile()) {
			String fileFullName = FileUtils.getFileFullNameByPath(file.getPath());

			ApiAccessor apiAccessor = new ApiAccessor(mContext);
			FileUploadParam request = new FileUploadParam();
			request.setOperationType(1);
			request.setFileSize(file.length());
			request.setFileName(fileFullName);

			FileServiceStatusResult serverResult = apiAccessor.execute("http://bjqf.newsapp.example:9008/api/FileService/FileUpload?format=xml", request, FileServiceStatusResult.class);
			if (serverResult != null) {
				String fileId = serverResult.getData().getFileId();
				int blockCount = serverResult.getData().getBlockCount();
				int blockIndex = serverResult.getData().getBlockIndex();
				// The loop runs from the server-given block index up to the block count, so these
				// four values set how many blocks are sent.
				int blockSize = serverResult.getData().getBlockSize();

				// 上传文件
				BufferedInputStream inputStream = null;
				try {
					inputStream = new BufferedInputStream(new FileInputStream(file));

					Base64Encoder base64Encoder = new Base64Encoder();

					while (blockIndex < blockCount) {
						int nCurrentReadSize = 0;// 当前从文件读取的数据大小
						byte[] buffer = new byte[blockSize];
						// One read call may return fewer bytes than asked, so reads repeat until
						// the buffer is full or the file ends. For example, with a block size of
						// 4096 and 1000 bytes left, the loop ends with nCurrentReadSize at 1000.
						do {
							int nBytesRead = inputStream.read(buffer, nCurrentReadSize, buffer.length - nCurrentReadSize);
							if (nBytesRead == -1) {
								break;
							}

							nCurrentReadSize += nBytesRead;
						} while (nCurrentReadSize < buffer.length);

						// If the file ends with nothing read, the loop stops even when blockIndex
						// is still below blockCount.
						if (nCurrentReadSize <= 0) {
							break;
						}

						// 上传文件块
						request = new FileUploadParam();
						request.setOperationType(3);
						request.setFileId(fileId);
						request.setBlockIndex(blockIndex);
						request.setBlockSize(blockSize);
						request.setData(base64Encoder.encode(buffer));
						serverResult = apiAccessor.execute("http://bjqf.newsapp.example:9008/api/FileService/FileUpload?format=xml", request, FileServiceStatusResult.class);

						if (serverResult == null) {
							return null;
						}

						blockIndex++;
					}
				} catch (Exception e) {
					return null;
				} finally {
					// The stream is closed after the loop ends, returns or throws, and a failure
					// to close is ignored.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
						}
						inputStream = null;
					}
				}

				request = new FileUploadParam();
				// The finishing call is sent once the loop ends, including when it stops early at
				// end of file.
				request.setOperationType(4);
				request.setFileId(fileId);

				serverResult = apiAccessor.execute("http://bjqf.newsapp.example:9008/api/FileService/FileUpload?format=xml", request, FileServiceStatusResult.class);
				
				// The URL is taken from the reply's data, and a null reply gives null.
				pathUrl = serverResult == null ? null : serverResult.getData().getFileUrl();
			} else {
				pathUrl = null;
			}
		}

		return pathUrl;
	}
}
