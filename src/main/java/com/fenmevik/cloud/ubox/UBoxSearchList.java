/*
 * Holds a search response with separate folder and file string tables; makeList merges them into
 * one UBoxFile list, folders first, and stores it on the inner object for getFiles. Unlike
 * UBoxFileList, it always stores a list, creating an empty inner object when none was supplied,
 * and it does not sort. Counts read as 0 when missing or not numeric.
 */
package com.fenmevik.cloud.ubox;

import com.fenmevik.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class UBoxSearchList {

	private UPlusSearchFiles ParamSet = null;

	/** JSON response Object */
	class UPlusSearchFiles {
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
		private String[][] FOLDER_LIST;
		private ArrayList<UBoxFile> files;

		public UPlusSearchFiles(String RT, 
				String RT_MSG, 
				String FOLDER_CNT, 
				String FILE_CNT,
				String[][] FILE_LIST, 
				String[][] FOLDER_LIST) {
			this.RT = RT;
			this.RT_MSG = RT_MSG;
			this.FOLDER_CNT = FOLDER_CNT;
			this.FILE_CNT = FILE_CNT;
			this.FILE_LIST = FILE_LIST;
			this.FOLDER_LIST = FOLDER_LIST;
		}

		public String getRT() {
			return RT;
		}

		public String getRT_MSG() {
			return RT_MSG;
		}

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

		public String[][] getFOLDER_LIST() {
			return FOLDER_LIST;
		}

		public ArrayList<UBoxFile> getFiles() {
			return files;
		}

		public void setFiles(ArrayList<UBoxFile> files) {
			this.files = files;
		}
	}

	public UBoxSearchList(UPlusSearchFiles paramSet) {
		this.ParamSet = paramSet;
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

	public void makeList() {
		String[][] folders = (this.ParamSet != null) ? this.ParamSet.getFOLDER_LIST() : null;
		String[][] files = (this.ParamSet != null) ? this.ParamSet.getFILE_LIST() : null;
		// Single space between date and time; a value it cannot parse throws, and that row is
		// dropped.
		SimpleDateFormat data_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		ArrayList<UBoxFile> items = new ArrayList<UBoxFile>();
		long lastModified = 0;
		long fileSize = 0;
		String fileName = "";
		int fileType = -1;
		int fileCount = -1;
		long fileID = 0;

		// FOLDER_LIST
		if (folders != null) {
			for (int i = 0; i < folders.length; i++) {
				try {
					String[] folder = folders[i];

					// Folder rows keep id and name in columns 0 and 1 and the type in column 2, a
					// different layout from FILE_LIST rows, which carry the type in column 3.
					fileType = Integer.parseInt(folder[2]);

					// Only folder rows typed 3 are kept, and they are stored as type 0 with size
					// -1, the folder type used in UBoxFileList.
					if (fileType == 3) {
						fileID = Long.parseLong(folder[0]);
						fileName = folder[1];
						lastModified = data_format.parse(folder[3]).getTime();
						fileCount = Integer.parseInt(folder[4]);

						items.add(new UBoxFile(0, fileID, fileName, 
								-1, fileCount, null, lastModified));
					}
				} catch (Exception e) {
					Logger.error("UBoxSearchList", e.getMessage(), e);
				}
			}
		}

		// FILE_LIST
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					String[] file = files[i];
					fileType = Integer.parseInt(file[3]);

					// File rows are kept only when typed 3, image in UBoxFileList's type list;
					// unlike UBoxFileList, no thumbnail URL is set.
					if (fileType == 3) {
						fileID = Long.parseLong(file[0]);
						fileName = file[1];
						fileSize = Long.parseLong(file[2]);
						lastModified = data_format.parse(file[4]).getTime();

						items.add(new UBoxFile(fileType, fileID, fileName, fileSize, 
								-1, null, lastModified));
					}
				} catch (Exception e) {
					// Rows that fail to parse are logged and skipped; rows of other types are
					// dropped without logging.
					Logger.error("UBoxSearchList", e.getMessage(), e);
				}
			}
		}
			
		// Creates an empty inner object so setFiles has a target; after that, getFiles returns the
		// list while the other getters return null or 0.
		if (this.ParamSet == null) {
			this.ParamSet = new UPlusSearchFiles(null, null, null, null, null, null);
		}
		this.ParamSet.setFiles(items);
	}
}
