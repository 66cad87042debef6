/*
 * Wraps a Writer and writes text with the five XML special characters replaced by entities,
 * flushing after each call.
 */
package com.zalneno.frame.utils;

import java.io.IOException;
import java.io.Writer;

/**
 * 向Writer输出XML文本内容，输出时转义XML特殊字符
 * 
 */
public class WriterUtility {

	private Writer writer;

	public WriterUtility(Writer writer) {
		this.writer = writer;
	}

	/**
	 * 输出转义后的XML文本内容，&amp; &lt; &gt; &quot; &apos; 分别转义为对应的实体
	 * 
	 * @param text
	 *            文本，为null时不输出
	 * @throws IOException
	 */
	public void writeXMLContent(String text) throws IOException {
		if (text == null)
			return;
		// Characters are written one by one; e.g. a<b&c becomes a&lt;b&amp;c.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				writer.write("&amp;");
				break;
			case '<':
				writer.write("&lt;");
				break;
			case '>':
				writer.write("&gt;");
				break;
			case '"':
				writer.write("&quot;");
				break;
			case '\'':
				writer.write("&apos;");
				break;
			default:
				writer.write(c);
			}
		}
		// Flushing at the end of every call pushes the text through any buffering in the wrapped
		// Writer.
		writer.flush();
	}
}
