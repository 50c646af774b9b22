/*
 * Holds a file-list response whose FILE_LIST is raw string rows; makeList turns those rows into a
 * sorted list of UBoxFile entries and stores it on the inner object for getFiles. Counts arrive as
 * strings and read as 0 when missing or not numeric. getFiles stays null until makeList runs on a
 * response that has a file list.
 */
package com.fenmevik.cloud.ubox;

import com.fenmevik.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public class UBoxFileList {

	private UPlusFiles ParamSet = null;

	/** JSON response Object */
	class UPlusFiles {
		/*
		 * RT : 처리결과 
		 * RT_MSG : 처리 메시지
		 * FOLDER_CNT : 디렉토리의 전체 개수
		 * FILE_CNT : 파일의 전체 개수
		 */
		private String RT;
		private String RT_MSG;
		private String FOLDER_CNT;
		private String FILE_CNT;
		private String[][] FILE_LIST;
		private ArrayList<UBoxFile> files;

		public UPlusFiles(String RT, String RT_MSG, String FOLDER_CNT, String FILE_CNT,
				String[][] FILE_LIST) {
			this.RT = RT;
			this.RT_MSG = RT_MSG;
			this.FOLDER_CNT = FOLDER_CNT;
			this.FILE_CNT = FILE_CNT;
			this.FILE_LIST = FILE_LIST;
		}

		public String getRT() {
			return RT;
		}

		public String getRT_MSG() {
			return RT_MSG;
		}

		/**
		 * Any parse failure, a null string included, yields 0, so 0 cannot tell an empty count
		 * from a missing one.
		 */
		public int getFOLDER_CNT() {
			int folder_cnt = 0;
			try	{
				folder_cnt = Integer.parseInt(this.FOLDER_CNT);
				return folder_cnt;
			} catch (Exception e) {
				return 0;
			}
		}

		public int getFILE_CNT() {
			int file_cnt = 0;
			try	{
				file_cnt = Integer.parseInt(this.FILE_CNT);
				return file_cnt;
			} catch (Exception e) {
				return 0;
			}
		}

		public String[][] getFILE_LIST() {
			return FILE_LIST;
		}

		public void setFiles(ArrayList<UBoxFile> files) {
			this.files = files;
		}

		public ArrayList<UBoxFile> getFiles() {
			return files;
		}
	}

	public UBoxFileList(UPlusFiles paramSet) {
		ParamSet = paramSet;
	}

	public String getRT() {
		return (this.ParamSet != null) ? this.ParamSet.getRT() : null;
	}

	public String getRT_MSG() {
		return (this.ParamSet != null) ? this.ParamSet.getRT_MSG() : null;
	}

	public int getFOLDER_CNT() {
		return (this.ParamSet != null) ? this.ParamSet.getFOLDER_CNT() : 0;
	}

	public int getFILE_CNT() {
		return (this.ParamSet != null) ? this.ParamSet.getFILE_CNT() : 0;
	}

	public String[][] getFILE_LIST() {
		return (this.ParamSet != null) ? this.ParamSet.getFILE_LIST() : null;
	}

	public ArrayList<UBoxFile> getFiles() {
		return (this.ParamSet != null) ? this.ParamSet.getFiles() : null;
	}

	public void makeList(String serviceId, String ssoKey) {
		String[][] files = (this.ParamSet != null) ? this.ParamSet.getFILE_LIST() : null;
		if(files != null) {
			// This pattern has two spaces between date and time, unlike the single space in
			// UBoxSearchList.
			SimpleDateFormat data_format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
			ArrayList<UBoxFile> items = new ArrayList<UBoxFile>();
			// These keep the previous row's values between iterations, but each branch reassigns
			// every field it passes on, so nothing carries into a new item.
			int fileType = -1; 
			String fileName = ""; 
			String thumbUrl = ""; 
			long fileSize = 0; 
			long fileId = 0; 
			long lastModifiedDate = 0;
			int totalChildrenCount = -1;
			
			for(int i = 0; i < files.length; i++) {
				try {
					String[] file = files[i];
					// 파일타입(폴더라면 0(int), 이미지라면 3(int), 동영상라면
					// 5(int), 문서라면 7(int), 음악이라면 9(int), 그외 1, pdf의
					// 경우 10(int))
					
					fileType = Integer.parseInt(file[0]);

					if (fileType == 0) {
						fileId = Long.parseLong(file[1]);
						fileName = file[2];
						fileSize = Long.parseLong(file[3]);
						// Column 4 holds a child count on folder rows and the thumbnail URL on
						// image rows.
						totalChildrenCount = Integer.parseInt(file[4]);
						lastModifiedDate = data_format.parse(file[5]).getTime();

						items.add(new UBoxFile(fileType, fileId, fileName, fileSize,
								totalChildrenCount, null, lastModifiedDate));
					} else if (fileType == 3) {
						fileId = Long.parseLong(file[1]);
						fileName = file[2];
						fileSize = Long.parseLong(file[3]);
						thumbUrl = file[4];
						lastModifiedDate = data_format.parse(file[5]).getTime();

						// SERVICE_ID AND SSO_KEY
						thumbUrl = thumbUrl + "&SERVICE_ID=" + serviceId
								+ "&SSO_KEY=" + ssoKey;

						items.add(new UBoxFile(fileType, fileId, fileName, fileSize,
								-1, thumbUrl, lastModifiedDate));
					}
				} catch (Exception e) {
					// A malformed row (short array, bad number or date) is logged and skipped, and
					// the rows that parsed are still kept.
					Logger.error("UBoxFileList", e.getMessage(), e);
				}
			}
			
			// Sorting uses UBoxFile's own natural ordering.
			Collections.sort(items);
			this.ParamSet.setFiles(items);
		}
	}
}
