package com.fenmevik.parser.subtitle;

/**
 * A timed text span. AssParser stores its times in milliseconds.
 */
public class SubtitleElement
{
	/** Element start time. */
	private int		startTime;
	/** Element end time. */
	private int		endTime;
	/** Element text. */
	private String	text;

	/**
	 * Empty constructor.
	 */
	public SubtitleElement()
	{
		// The defaults give the controller's probe element empty text.
		this.startTime = 0;
		this.endTime = 0;
		this.text = "";
	}

	/**
	 * <p>
	 * Overloaded Constructor
	 * </p>
	 * 
	 * @param startTime
	 *            Element start time.
	 * @param endTime
	 *            Element end time.
	 * @param text
	 *            Element text.
	 */
	public SubtitleElement( int startTime, int endTime, String text )
	{
		this.startTime = startTime;
		this.endTime = endTime;
		this.text = text;
	}

	/**
	 * @return the start time.
	 */
	public int getStartTime()
	{
		return this.startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime( int startTime )
	{
		// Mutable because the controller reuses one probe across lookups.
		this.startTime = startTime;
	}

	/**
	 * @return the end time.
	 */
	public int getEndTime()
	{
		return this.endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime( int endTime )
	{
		this.endTime = endTime;
	}

	/**
	 * @return the text.
	 */
	public String getText()
	{
		return this.text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText( String text )
	{
		this.text = text;
	}


}
