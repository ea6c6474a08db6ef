/*
 * Security question record with an id, the question and its answer. toString prints all three
 * fields, including the answer.
 */
package com.zendera.bean;

public final class PswFindQuestion {
	public int id;
	
	public String question;

	public String answer;
	
	
	@Override
	public final String toString() {
		return "PswFindQuestion [id=" + id + ", question=" + question + ", answer="
				+ answer + "]";
	}
	
}
