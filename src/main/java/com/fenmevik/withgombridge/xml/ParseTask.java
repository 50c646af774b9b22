/*
 * Runs one loader job on a worker thread: it fetches a stream if none was given, parses it, then
 * releases resources and posts the loader back to its Handler. It reads and writes the loader's
 * package-private fields directly.
 */
package com.fenmevik.withgombridge.xml;

import android.os.Message;

import com.fenmevik.utils.Logger;

import java.io.IOException;

class ParseTask implements Runnable {

	final XmlLoader parser;

	ParseTask(XmlLoader parser) {
		this.parser = parser;
	}

	@Override
	public void run() {
		try {
			// Preset so that a run which yields no stream keeps unknownError, or whatever status
			// fetchPost recorded.
			this.parser.status = ParseStatus.unknownError;
			if(this.parser.stream == null) {
				if(this.parser.post != null) {
					this.parser.stream = this.parser.fetchPost(this.parser.post);
				} else if(this.parser.url != null) {
					this.parser.stream = this.parser.openUrlStream(this.parser.url);
				}
			}

			if(this.parser.stream != null) {
				this.parser.parseStream(this.parser.stream);
				this.parser.status = ParseStatus.ok;
			}
		} catch(Exception ex) {
			Logger.error("JAVA::XMLParser", ex.getMessage(), ex);
			this.parser.status = ParseStatus.parserUnknownDataError;
		} finally {
			if(this.parser.stream != null) {
				try {this.parser.stream.close();} catch(IOException ex) {Logger.error("JAVA::XMLParser", ex.getMessage(), ex);}
				this.parser.stream = null;
			}

			if(this.parser.connection != null) {this.parser.connection.disconnect();}

			if(this.parser.handler != null) {
				Message msg = this.parser.handler.obtainMessage();
				// The receiver reads getStatus and getContentHandler from msg.obj.
				msg.obj = this.parser;
				this.parser.handler.sendMessage(msg);
			}
		}
	}
}
