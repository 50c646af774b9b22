/*
 * Parses the string replies of the fragment's Volley requests and applies them to
 * GUPlusBoxListFragment, choosing the handling by the what code given at construction. Code 1000
 * is storage usage, 1001 a page of folder and file rows, 1002 the root folder counts, and 1003 a
 * finished delete. Before the switch, empty FOLDER_LIST and FILE_LIST string fields are cut out of
 * the text. After the switch, the activity's loading indicator is hidden.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.cloud.ubox.UBoxUsage;
import com.fenmevik.cloud.ubox.UBoxVideoFile;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;

class UBoxResponseListener extends ActivityResponseListener {

	final GUPlusBoxListFragment fragment;
	/**
	 * Chooses which case of parseResponse runs; each request creates its own listener with its own
	 * code.
	 */
	private int what;
	
	@Override
	public void onResponse(Object response) {
		String responseStr = (String)response;
		parseResponse(responseStr);
	}

	public UBoxResponseListener(GUPlusBoxListFragment fragment, int what) {
		this.fragment = fragment;
		this.what = what;
	}
	
	public void parseResponse(String responseStr) {
		// The whole `"FOLDER_LIST":"",` entry, trailing comma included, is removed. An empty list
		// sent as an empty string therefore never reaches Gson or the text scanning below.
		if (responseStr.contains("\"FOLDER_LIST\":\"\","))
			responseStr = responseStr.replaceAll("\"FOLDER_LIST\":\"\",", "");
		if (responseStr.contains("\"FILE_LIST\":\"\","))
			responseStr = responseStr.replaceAll("\"FILE_LIST\":\"\",", "");
		Logger.info("JAVA::GUPlusBoxListFragment", "UboxListener __ what = " + what + ", response = " + responseStr);
		
		switch (what) {
			case 1000: {
				try {
					UBoxUsage curentUsage = (new Gson()).fromJson(responseStr, UBoxUsage.class);
					
					if(curentUsage != null) {
						// Used space is total minus available. For example, TOTAL 100 and
						// AVAILABLE 30 report 70 used of 100.
						long total = curentUsage.getTOTAL();
						long available = curentUsage.getAVAILABLE();
						
						if (fragment.listStateListener != null)
							fragment.listStateListener.setStorageSize(total-available, total);
					}
				} catch (Exception e) {
					Logger.error("JAVA::GUPlusBoxListFragment", e.getMessage(), e);
				}
			} break;

			case 1001: {
				try {
		           // A reply without FILE_LIST is treated as a failure, so the catch block rolls
		           // the paging window back.
		           if (!responseStr.contains("FILE_LIST"))
		           		throw new Exception();
		           
		           int startIdx = -1, endIdx = -1, total = 0;
		           String strTemp = "";
		           
		           // Each count is read by scanning text: take from the key to the next comma,
		           // drop the quotes, split on ':' and parse the last piece. For example,
		           // `"FOLDER_CNT":"3",` becomes "FOLDER_CNT:3" and gives 3.
		           startIdx = responseStr.indexOf("FOLDER_CNT");
		           if(startIdx > -1) {
		        	   endIdx = responseStr.indexOf(",", startIdx);
		        	   strTemp = responseStr.substring(startIdx, endIdx);
		        	   strTemp = strTemp.replace("\"", "");
		        	   String[] splits = strTemp.split(":");
		        	   
		        	   if(splits != null && splits.length > 1)
		        		   total = Integer.parseInt(splits[splits.length-1]);
		           }
		           
		           startIdx = responseStr.indexOf("FILE_CNT");
		           if(startIdx > -1) {
		        	   endIdx = responseStr.indexOf(",", startIdx);
		        	   strTemp = responseStr.substring(startIdx, endIdx);
		        	   strTemp = strTemp.replace("\"", "");
		        	   String[] splits = strTemp.split(":");
		        	   
		        	   if(splits != null && splits.length > 1)
		        		   total += Integer.parseInt(splits[splits.length-1]);
		           }
		           
		           // pageStart becomes folders plus files in this reply. For example, 3 folders
		           // and 12 files give 15.
		           fragment.pageStart = total;
		           
		           // Rows are arrays of quoted fields inside "[[ ... ]]"
		           startIdx = responseStr.indexOf("[[");
		           if(startIdx > -1) {
		        	   fragment.fileList.clear();
		        	   
		        	   // The text is taken from after the first '[' through "]]," and the closing
		        	   // "]]," becomes "],", so every row, the last included, ends in "],". For
		        	   // example, `[["0",..],["3",..]],` becomes `["0",..],["3",..],`.
		        	   endIdx = responseStr.indexOf("]],", startIdx);
		        	   strTemp = responseStr.substring(startIdx + 1, endIdx + 3);
		        	   strTemp = strTemp.replace("]],", "],");
		        	   
		        	   // Each pass cuts out the text between the next '[' and its "]," and drops
		        	   // it from strTemp. The loop ends when no '[' remains.
		        	   while(strTemp != null && strTemp.length() > 0) {
		        		   int s = strTemp.indexOf("[");
		        		   
		        		   if(s > -1) {
		        			   int e = strTemp.indexOf("],", s);
		        			   String item = strTemp.substring(s + 1, e);
		        			   
		        			   strTemp = strTemp.substring(e + 1);
		        			   
		        			   // Fields are split on `",` and their quotes removed. Field 0 is the
		        			   // row type: "0" rows fill one set of constructor slots and "3" rows
		        			   // another. Both use fields up to index 5, so a shorter row throws
		        			   // and ends in the catch block.
		        			   String[] arrTemp = item.split("\",");
		        			   
		        			   for(int i = 0; i < arrTemp.length; i++) {
		        				   arrTemp[i] = arrTemp[i].replace("\"", "");
		        			   }
		        			   
		        			   if(arrTemp.length > 0) {
		        				   if(arrTemp[0].equals("0")) {
		        					   UBoxVideoFile item1 = new UBoxVideoFile(arrTemp[0], arrTemp[1], arrTemp[2], arrTemp[4], arrTemp[5], 
		                					   "", "", "", "","", 
		                					   arrTemp[3], "", "", "", "", 
		                					   "", "", "", "", "", 
		                					   "", "", "");
		                        	   
		                           fragment.fileList.add(item1);
		        				   } else if(arrTemp[0].equals("3")) {
		        					   UBoxVideoFile item1 = new UBoxVideoFile(arrTemp[0], arrTemp[1], arrTemp[2], "", arrTemp[5], 
		                					   arrTemp[4], "", "", "", "", 
		                					   arrTemp[3], "", "", "", "", 
		                					   "", "", "", "", "", 
		                					   "", "", "");
		        					   
		        					   // Type-3 rows that are subtitle files are listed only when
		        					   // fragment.subtitleOn is set; other type-3 rows are always
		        					   // listed.
		        					   if(!CommonUtil.isSubtitleFile(fragment.context, item1.getNAME()))
		        						   fragment.fileList.add(item1);
		        					   else if(fragment.subtitleOn)
		        						   fragment.fileList.add(item1);
		        				   }
		        			   }
		        		   } else
		        			   break;
		        	   }
		               // fileList was cleared above, so only this reply's rows are passed to the
		               // adapter.
		               fragment.adapter.addItems(fragment.fileList);
		           }
		        } catch(Exception ex) {
		        	// On failure, the paging window moves back by 500 only when startNo is above
		        	// 501. For example, startNo 1001 becomes 501, and endNo drops by 500 too.
		        	if(fragment.startNo > 501)
		            {
		            	fragment.startNo -= 500;
		            	fragment.endNo -= 500;
		            }
		    } finally {
		        // Runs after success and after failure. With items, the view for the stored show
		        // mode is shown, the empty view is hidden and the transfer service is asked for
		        // UBOX download items. Without items, the active view is hidden and the empty view
		        // is shown.
		        if(fragment.adapter.getCount() > 0) {
		        	if(PlayerSettings.getFileShowMode(fragment.context) == 0) {
		        		fragment.listView.setVisibility(View.VISIBLE);
						fragment.gridView.setVisibility(View.GONE);
		        	} else if(PlayerSettings.getFileShowMode(fragment.context) == 1) {
		        		fragment.listView.setVisibility(View.GONE);
						fragment.gridView.setVisibility(View.VISIBLE);
		        	}
		        	
		        	fragment.emptyView.setVisibility(View.GONE);
		        	
		        	TransferService.sendRequestItem(fragment.context, TransferItem.CloudType.UBOX, TransferItem.TransferType.DOWNLOAD);
		        } else {
		        	if(PlayerSettings.getFileShowMode(fragment.context) == 0)
		        		fragment.listView.setVisibility(View.GONE);
		        	else if(PlayerSettings.getFileShowMode(fragment.context) == 1)
		        		fragment.gridView.setVisibility(View.GONE);
		        	
					fragment.emptyView.setVisibility(View.VISIBLE);
		        }
		    }
		        // Cleared once the reply is handled, so the next page can be requested.
		        fragment.loadingMore = false;
			} break;
			
			case 1002: {
				try {
					
					String folderVal = "";
					String fileVal = "";
					
					if (!responseStr.contains("FILE_LIST"))
				   		throw new Exception();
					
					int startIdx = -1, endIdx = -1;		          
		
			           // Same scanning as in case 1001, but the counts are kept as strings; a
			           // missing key leaves its value "".
			           startIdx = responseStr.indexOf("FOLDER_CNT");
			           if (startIdx > -1) {
			        	   endIdx = responseStr.indexOf(",", startIdx);
			        	   folderVal = responseStr.substring(startIdx, endIdx);
			        	   folderVal = folderVal.replace("\"", "");
			        	   String[] splits = folderVal.split(":");
			        	   
			        	   if (splits != null && splits.length > 1) {
			        		   folderVal = splits[splits.length-1];
			        	   }
			           }
			           
			           startIdx = responseStr.indexOf("FILE_CNT");
			           if (startIdx > -1) {
			        	   endIdx = responseStr.indexOf(",", startIdx);
			        	   fileVal = responseStr.substring(startIdx, endIdx);
			        	   fileVal = fileVal.replace("\"", "");
			        	   String[] splits = fileVal.split(":");
			        	   
			        	   if (splits != null && splits.length > 1) {
			        		   fileVal = splits[splits.length-1];
			        	   }
			           }
			           
			           // The path stack is reset to a single root entry that carries the file and
			           // folder counts, and then loadCurrentFolder loads that root.
			           fragment.pathStack.clear();
			           
			           UBoxVideoFile uBBoxVideoFile = new UBoxVideoFile("0", "0", "/U+Box", "1",
			        		   "",	"", fileVal, "", "", 
			        		   folderVal, "", "", "", "", "", 
			        		   "", "", "", "", "", 
			        		   "", "", "");
			           
			           fragment.pathStack.add(uBBoxVideoFile);
			           		           
			           fragment.loadCurrentFolder();
					
				} catch (Exception e) {
					Logger.error("JAVA::GUPlusBoxListFragment", e.getMessage(), e);
				}
			} break;
			
			case 1003: {
				// A finished delete reloads the list.
				fragment.refreshList();
			} break;
		}
		
		// getActivity() returns null once the fragment is detached; the exception that follows is
		// logged rather than thrown.
		try {
			((AbBaseActivity) fragment.getActivity()).hideLoading();
		} catch (Exception e) {
			Logger.error("JAVA::GUPlusBoxListFragment", e.getMessage(), e);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Errors hide loading and log; a failed page request also moves the window back, as a
		// failed parse does, and clears loadingMore so that the page can be requested again.
		try {
			((AbBaseActivity) fragment.getActivity()).hideLoading();
		} catch (Exception e) {
			Logger.error("JAVA::GUPlusBoxListFragment", e.getMessage(), e);
		}
		if (what == 1001) {
			if(fragment.startNo > 501)
			{
				fragment.startNo -= 500;
				fragment.endNo -= 500;
			}
			fragment.loadingMore = false;
		}
		Logger.error("JAVA::GUPlusBoxListFragment", error.getLocalizedMessage(), error);
		
	}
}
