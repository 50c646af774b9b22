package com.fenmevik.withgombridge.remote;

public enum FunctionType {

	NONE( "" ),
	SNAPSHOT( "snapshot" ),	///< 스냅샷
	WIDI( "widi" ),	///< widi 어플리케이션 
	MONITOR( "monitor" ), ///< 모니터 페이지 열기
	SOLNEZO( "solnezo" );
	
	private String keyword = "";

	FunctionType(String keyword) {
		this.keyword = keyword;
	}
	
	String getKeyword() { 		
		return keyword;
	}
	
	/**
	 * "solnezo" always yields NONE, because the check breaks out before any match; loadSettings maps
	 * that stored value to SNAPSHOT first. A null argument throws NullPointerException.
	 */
	public static FunctionType fromKeyword(String keyword) {
		FunctionType[] e = values();
		for (int i = 0; i < e.length; i++)
		{
			if (keyword.equals(SOLNEZO.getKeyword())){
				// old version remains ...
				break;
			}
			if (keyword.equals(e[i].getKeyword()))
			{
				return e[i];
			}
		}
		return FunctionType.NONE;
	}
		
}
