/*
 * Parses a SAMI file into subtitle cues grouped by paragraph class. The languages and cues are
 * kept in static fields, so every instance shares them. parse reads the text and splits it at each
 * <SYNC tag. It then collects class names from SYNC blocks whose paragraph follows straight after
 * the start value; if none turn up, it takes class names from the style block and uses the
 * unclassed path instead. Both paths end a language's previous cue when its next cue starts, so
 * the newest cue stays open until Integer.MAX_VALUE. getName returns null until this instance has
 * run parse, and parsing the same path again reuses the stored results without reading the file.
 */
package com.fenmevik.parser.subtitle.parser;

import com.fenmevik.parser.subtitle.SubtitleData;
import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SAMI (SMI) subtitle parser
 */
public class SmiParser extends BaseParser {
	
	private static final String logTag = "JAVA::SmiParser2";
	private boolean			parsed;
	private SubtitleData 			result = null;
    /**
     * Static, so a second instance sees the languages and cues of the first; the constructor
     * creates these only while they are still null.
     */
    private static ArrayList<String> languages = null;
    private static HashMap<String, ArrayList<SubtitleElement>> cuesByLanguage = null;

    private static final String styleRegex = "<style.*\\/style>";
    /**
     * Group 1 is the class selector after the dot, for example ".KRCC { Name:Korean; lang:ko-KR;
     * }" yields KRCC; only group 1 is used, and without DOTALL a match stays within one line.
     */
    private static final String langRegex = "\\.([a-z]{2,}).*name\\s*:(.*);\\s*lang\\s*:\\s*([a-z]{2,}-[a-z]{2,})\\s*;\\s*.*";
    /**
     * For " Start=1000><P Class=KRCC>Hi" the groups are 1000, KRCC and Hi; with DOTALL, group 3
     * runs to the end of the SYNC block.
     */
    private static final String syncClassRegex = "start=([0-9]*)>\\n*<p\\s*class=([a-z]{2,})>(.*)";
    private static final String syncRegex = "start=([0-9]*)>(.*)";
    /**
     * Applied to each piece left after splitting at "<P CLASS", so "=ENCC>Hi" gives ENCC and Hi.
     */
    private static final String classRegex = "=([a-z]{2,})>(.*)";
    private static final Pattern stylePattern = Pattern.compile(styleRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern syncClassPattern = Pattern.compile(syncClassRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern syncPattern = Pattern.compile(syncRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern classPattern = Pattern.compile(classRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Set only after a parse that read the file, and shared by all instances, so it keys the reuse
     * of the static results.
     */
    private static String lastPath = null;
	
	/**
	 * Creates a new instance of SmiParser
	 */
	public SmiParser() {
		// create result object
		result = new SubtitleData("SMI");
        if (languages == null)
            languages = new ArrayList<String>();
        if (cuesByLanguage == null)
            cuesByLanguage = new HashMap<String, ArrayList<SubtitleElement>>();
	}
	
	/* Get parsed result */
	@Override
	public SubtitleData getName() {
		if (parsed == false) {
			return null;
		} else {
			result.setNames(languages);
            result.setElementsByName(cuesByLanguage);


            return result;
		}
	}


    /**
     * @param path	- full path of smi file to parse
     * @param encoding	- encoding of smi file
     * @return int - error code
     *					0 = success
     *					-1 = file could not be read
     * @explain parse smi file
     */
    @Override
    public int parse(String path,
                     String encoding) {

        if (lastPath != null) {
            if (lastPath.equals(path)) {
            	parsed = true;
                return 0;
            }
            else {
                // A new path replaces the shared containers before parsing, so cues from the
                // earlier file do not mix into the new ones.
                cuesByLanguage = new HashMap<String, ArrayList<SubtitleElement>>();
                languages = new ArrayList<String>();
                lastPath = null;
            }
        }

        Logger.info(logTag, "parseFile");
        long time = System.currentTimeMillis();
        // On a failed read the method returns -1 and leaves parsed unchanged.
        String fileText = readFileText(path, encoding);
        if (fileText == null) {
            return -1;
        }
        // Piece 0 is the header before the first SYNC, so the loops below start at index 1.
        String[] rawCues = fileText.split("(?i)<SYNC"); // 대소문자를 구분하지 않는다
        // Remove closing body/sami tags from last cue
        rawCues[rawCues.length-1] = rawCues[rawCues.length-1].replaceAll("(?is)<.body>.*<.sami>", "");
        // Only the first class match in each block is recorded, and duplicates are skipped, which
        // keeps the list in order of first appearance.
        for (int i = 1; i < rawCues.length; ++i) {
        	Matcher m = syncClassPattern.matcher(rawCues[i]);
            if (m.find()) {
                String l = m.group(2);
                if (l != null && !languages.contains(l)) {
                	Logger.info(logTag, "Sync Language:" + l);
                    languages.add(l);
                }
            }
        }

        // Class names from the style block select the unclassed path, which splits each block into
        // its separate paragraphs.
        boolean classed = true;
        if (languages.size() == 0) {
        	classed = false;
            Matcher m = stylePattern.matcher(fileText);
            if (m.find()) {
                Pattern p = Pattern.compile(langRegex, Pattern.CASE_INSENSITIVE);
                Matcher n = p.matcher(m.group());
                while (n.find()) {
                    String l = n.group(1);
                    if (l != null && !languages.contains(l)) {
                        languages.add(l);
                        Logger.info(logTag, "Style Language:" + l);
                    }
                }
            }
        }
        // An exception, for example Integer.parseInt on an empty start= value, is printed, yet
        // parse still marks parsed and returns 0; cue lists are stored only at the end of each
        // path, so none are stored then.
        try {
            if (!classed) {
                parseUnclassedSync(rawCues);
            }
            else {
                parseClassedSync(rawCues);
            }
            Logger.error(logTag, "Delay:" + (System.currentTimeMillis() - time));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        parsed = true;
        lastPath = path;
		return 0;
    }
    
    /**
     * The arrays are indexed like languages. With KRCC cues at 1000 and 3000, the first becomes
     * 1000 to 3000 and the second 3000 to Integer.MAX_VALUE.
     */
    private void parseClassedSync(String[] rawCues) {
        int size = languages.size();
        int[] starts = new int[size];
        int[] lastStarts = new int[size];
        String[] texts = new String[size];
        HashMap<String, ArrayList<SubtitleElement>>cues = new HashMap<String, ArrayList<SubtitleElement>>();
        for (int i = 0; i < size; ++i) {
            cues.put(languages.get(i), new ArrayList<SubtitleElement>());
        }
        for (int i = 1; i < rawCues.length; ++i) {
            Matcher m = syncClassPattern.matcher(rawCues[i]);
            while (m.find()) {
                String cls = "";
                if (m.group(2) != null) {
                    cls = m.group(2);
                }
                for (int j = 0; j < size; ++j) {
                    String language = languages.get(j);
                    // Class names are matched ignoring case, so "krcc" and "KRCC" go to the same
                    // list.
                    if (cls.equalsIgnoreCase(language) && m.group(1) != null)
                    {
                    	lastStarts[j] = Integer.parseInt(m.group(1));
                        texts[j] = "";
                        if (m.group(3) != null) {
                            texts[j] = m.group(3);
                        }
                        ArrayList<SubtitleElement> list = cues.get(language);
                        int len = list.size();
                        if (len > 0) {
                            SubtitleElement c = list.get(len-1);
                            if (c != null) {
                                c.setEndTime(lastStarts[j]);
                            }
                        }
                        starts[j] = lastStarts[j];
                        list.add(new SubtitleElement(starts[j], Integer.MAX_VALUE, texts[j]));
                    }
                }
            }
            m.reset();
        }
        for (int i=0; i<size; ++i) {
            // Each language's list is replaced by the list that sortElements returns.
            cuesByLanguage.put(languages.get(i), sortElements(cues.get(languages.get(i))));
        }
    }

    /**
     * For "Start=500><P Class=ENCC>Hi", group 2 splits into "" and "=ENCC>Hi", giving ENCC at 500
     * with the text Hi; piece 0 holds no class and is skipped.
     */
    private void parseUnclassedSync(String[] rawCues) {
        int size = languages.size();
        HashMap<String, Integer> lastStarts = new HashMap<String, Integer>();
        HashMap<String, ArrayList<SubtitleElement>>cues = new HashMap<String, ArrayList<SubtitleElement>>();
        for (int i = 0; i < size; ++i) {
            cues.put(languages.get(i), new ArrayList<SubtitleElement>());
        }
        for (int i = 1, len = rawCues.length; i < len; ++i) {
            Matcher m = syncPattern.matcher(rawCues[i]);
            while (m.find()) {
                String time = m.group(1);
                String[] lines = m.group(2).split("(?i)<P CLASS"); // 대소 문자를 구분하지 않는다
                int linelen = lines.length;
                for (int j = 1; j < linelen; ++j) {
                    Matcher n = classPattern.matcher(lines[j]);
                    while (n.find()) {
                        String language = n.group(1);
                        String text = n.group(2);
                        // The start is recorded even for classes with no list, and a non-numeric
                        // start throws here.
                        lastStarts.put(language, Integer.parseInt(time));
                        ArrayList<SubtitleElement> list = cues.get(language);
                        // The map lookup is case-sensitive, so any class not spelled exactly as in
                        // the style block is dropped.
                        if (list!= null) {
                            int len2 = list.size();
                            if (len2 > 0) {
                                SubtitleElement c = list.get(len2-1);
                                if (c != null) {
                                    c.setEndTime(lastStarts.get(language));
                                }
                            }
                            list.add(new SubtitleElement(Integer.parseInt(time), Integer.MAX_VALUE, text));
                        }
                    }
                    n.reset();
                }
            }
            m.reset();
        }
        for (int i=0; i<size; ++i) {
            // Languages taken from the style block with no matching paragraphs still get an empty
            // list.
            cuesByLanguage.put(languages.get(i), sortElements(cues.get(languages.get(i))));
        }
    }

    

}
