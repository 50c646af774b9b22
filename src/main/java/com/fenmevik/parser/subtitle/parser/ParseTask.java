/*
 * Runs a parser's parse on an AsyncTask background thread. On the UI thread it then passes the
 * result code and the stored path to the parser's listener.
 */
package com.fenmevik.parser.subtitle.parser;

import android.os.AsyncTask;

class ParseTask extends AsyncTask<String, Void, Integer> {

	final BaseParser parser;
	private final String path;

	ParseTask(BaseParser parser, String path) {
		super();
		this.parser = parser;
		this.path = path;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return runParse( params );
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	protected Integer runParse( String... params )	{
		// execute must supply the path and then the charset, which may be null.
		return parser.parse(params[0], params[1] );
	}

	protected void notifyResult(Integer result) {
		if (parser.listener != null)
			parser.listener.onResult(result, path);
		
		super.onPostExecute(result);
	}
}
