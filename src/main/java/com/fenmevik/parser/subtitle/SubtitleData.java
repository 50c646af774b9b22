package com.fenmevik.parser.subtitle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 자막 데이터를 담는 컨테이너 클래스.
 *
 * smi는 여러가지 언어의 자막을 가질 수 있으므로 elementsByName을 사용
 */
public class SubtitleData {
	/**
	 * Names are kept in list order; the controller uses each name's position as its track key.
	 */
	private ArrayList<String>									names					= null;
	/**
	 * Holds one element list per name. It is used only when names is also non-empty.
	 */
	private HashMap<String, ArrayList<SubtitleElement>>	elementsByName	= null;
	private ArrayList<SubtitleElement>						defaultElements	= null;
	private String									name = "";

	public SubtitleData(String name) {
		super();
		this.name = name;
	}

	/**
	 * @param names
	 *            the names to set
	 */
	public void setNames(ArrayList<String> names) {
		this.names = names;
	}

	/**
	 * @param defaultElements
	 *            the defaultElements to set
	 */
	public void setDefaultElements(ArrayList<SubtitleElement> defaultElements) {
		this.defaultElements = defaultElements;
	}

	/**
	 * @param elementsByName
	 *            the elementsByName to set
	 */
	public void setElementsByName(
			HashMap<String, ArrayList<SubtitleElement>> elementsByName) {
		this.elementsByName = elementsByName;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the nameCount
	 */
	public int getNameCount() {
		// Returns 0 when names was never set.
		return names != null ? names.size() : 0;
	}
	
	/**
	 * Returns null whenever names is null or empty, whatever i is. Otherwise i must be in range.
	 */
	public String getNameAt(int i) {
		if( names != null && names.size() > 0 )
			return names.get( i );
		
		return null;
	}
	/**
	 * @return the names
	 */
	public ArrayList<String> getNames() {
		return names;
	}

	/**
	 * @return the elements
	 */
	public ArrayList<SubtitleElement> getElements() {
		// elementsByName 우선
		if (elementsByName != null && elementsByName.size() > 0
				&& names != null && names.size() > 0)
			return elementsByName.get(getNameAt( 0 ));

		return defaultElements;
	}

	/**
	 * 이름별 자막 요소 리스트를 반환시킨다.
	 * @param name 자막요소의 이름
	 * @return 해당되는 자막요소 리스트
	 */
	public ArrayList<SubtitleElement> getElementsByName(String name) {
		// Requires setElementsByName to have been given a non-null map first.
		return elementsByName.get( name );
	}

}
