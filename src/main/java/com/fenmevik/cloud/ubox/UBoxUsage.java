/*
 * Wraps a holder of storage usage values: a result code and message, total and available amounts
 * kept as strings, a grade string, and five two-dimensional string tables. Each outer accessor
 * forwards to the holder when one is set. With no holder, getters return null for strings and
 * tables or 0 for the numbers, and setters are silently skipped. Numeric amounts are stored as
 * text and parsed again on every read.
 */
package com.fenmevik.cloud.ubox;

public class UBoxUsage {

	/**
	 * Non-static inner class; the constructor keeps the given arrays by reference, so later
	 * changes the caller makes to them show through the getters.
	 */
	class UPlusBoxSize {
		private String RT;
		private String RT_MSG;
		private String TOTAL;
		private String AVAILABLE;
		private String USER_GRADE;
		private String[][] TRASH;
		private String[][] MOVIE ;
		private String[][] MUSIC ;
		private String[][] PHOTO ;
		private String[][] DOCUMENT;

		public UPlusBoxSize(String aRT, String aRT_MSG, String aTOTAL, String aAVAILABLE, String aUSER_GRADE, String[][] aTRASH, String[][] aMOVIE, String[][] aMUSIC, String[][] aPHOTO, String[][] aDOCUMENT) {
			RT = aRT;
			RT_MSG = aRT_MSG;
			TOTAL = aTOTAL;
			AVAILABLE = aAVAILABLE;
			USER_GRADE = aUSER_GRADE;
			TRASH = aTRASH;
			MOVIE = aMOVIE;
			MUSIC = aMUSIC;
			PHOTO = aPHOTO;
			DOCUMENT = aDOCUMENT;
		}

		public String getRT() {
			return RT;
		}

		public void setRT(String value) {
			RT = value;
		}

		public String getRT_MSG() {
			return RT_MSG;
		}

		public void setRT_MSG(String value) {
			RT_MSG = value;
		}

		/**
		 * Parses TOTAL on each call. A null or non-numeric value, such as "12GB", is caught and
		 * yields 0, so a result of 0 cannot tell an empty amount from bad data.
		 */
		public long getTOTAL() {
			long total = 0;
			try {
				total = Long.parseLong(TOTAL);
			} catch (Exception e) {
			}
			return total;
		}

		/**
		 * Stores the number back as text so that getTOTAL parses it again; a null argument throws
		 * NullPointerException from toString.
		 */
		public void setTOTAL(Long value) {
			TOTAL = value.toString();
		}

		/**
		 * Same parse rule as getTOTAL: "1024" gives 1024, while null or unparsable text gives 0.
		 */
		public long getAVAILABLE() {
			long available = 0;
			try {
				available = Long.parseLong(AVAILABLE);
			} catch (Exception e) {
			}
			return available;
		}

		public void setAVAILABLE(Long value) {
			AVAILABLE = value.toString();
		}

		public String getUSER_GRADE() {
			return USER_GRADE;
		}

		public void setUSER_GRADE(String value) {
			USER_GRADE = value;
		}

		public String[][] getTRASH() {
			return TRASH;
		}

		public void setTRASH(String[][] value) {
			TRASH = value;
		}

		public String[][] getMOVIE() {
			return MOVIE;	
		}

		public void setMOVIE(String[][] value) {
			MOVIE = value;
		}

		public String[][] getMUSIC() {
			return MUSIC;	
		}

		public void setMUSIC(String[][] value) {
			MUSIC = value;
		}

		public String[][] getPHOTO() {
			return PHOTO;	
		}

		public void setPHOTO(String[][] value) {
			PHOTO = value;
		}

		public String[][] getDOCUMENT() {
			return DOCUMENT;	
		}

		public void setDOCUMENT(String[][] value) {
			DOCUMENT = value;
		}
	}

	private UPlusBoxSize ParamSet;

	public UBoxUsage(UPlusBoxSize aBoxSize) {
		ParamSet = aBoxSize;
	}
	
	public String getRT() {
		return ParamSet != null ? ParamSet.getRT() : null;
	}

	public void setRT(String value) {
		if (ParamSet != null)
			ParamSet.setRT(value);
	}

	public String getRT_MSG() {
		return ParamSet != null ? ParamSet.getRT_MSG() : null;
	}

	public void setRT_MSG(String value) {
		if (ParamSet != null)
			ParamSet.setRT_MSG(value);
	}

	/**
	 * Returns 0 both when there is no holder and when the holder's TOTAL is missing or unparsable.
	 */
	public long getTOTAL() {
		return ParamSet != null ? ParamSet.getTOTAL() : 0;
	}

	/**
	 * With no holder this does nothing, but with a holder a null total still reaches toString and
	 * throws.
	 */
	public void setTOTAL(Long total) {
		if (ParamSet != null)
			ParamSet.setTOTAL(total);
	}

	public long getAVAILABLE() {
		return ParamSet != null ? ParamSet.getAVAILABLE() : 0;
	}

	public void setAVAILABLE(Long available) {
		if (ParamSet != null)
			ParamSet.setAVAILABLE(available);
	}

	public String getUSER_GRADE() {
		return ParamSet != null ? ParamSet.getUSER_GRADE() : null;
	}

	public void setUSER_GRADE(String value) {
		if (ParamSet != null)
			ParamSet.setUSER_GRADE(value);
	}

	public String[][] getTRASH() {
		return ParamSet != null ? ParamSet.getTRASH() : null;
	}

	public void setTRASH(String[][] value) {
		if (ParamSet != null)
			ParamSet.setTRASH(value);
	}

	public String[][] getMOVIE() {
		return ParamSet != null ? ParamSet.getMOVIE() : null;	
	}

	public void setMOVIE(String[][] value) {
		if (ParamSet != null)
			ParamSet.setMOVIE(value);
	}

	public String[][] getMUSIC() {
		return ParamSet != null ? ParamSet.getMUSIC() : null;	
	}

	public void setMUSIC(String[][] value) {
		if (ParamSet != null)
			ParamSet.setMUSIC(value);
	}

	public String[][] getPHOTO() {
		return ParamSet != null ? ParamSet.getPHOTO() : null;	
	}

	public void setPHOTO(String[][] value) {
		if (ParamSet != null)
			ParamSet.setPHOTO(value);
	}

	public String[][] getDOCUMENT() {
		return ParamSet != null ? ParamSet.getDOCUMENT() : null;	
	}

	public void setDOCUMENT(String[][] value) {
		if (ParamSet != null)
			ParamSet.setDOCUMENT(value);
	}
}
