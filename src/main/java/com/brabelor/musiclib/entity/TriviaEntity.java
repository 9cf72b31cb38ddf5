/*
 * Plain holder of a header string and an int, with no behavior.
 */
package com.brabelor.musiclib.entity;

public class TriviaEntity {
	public String headerText;
	
	public int triviaLayoutID;
}
