/*
 * A name paired with a score, both public and mutable.
 */
package com.example.stars;

public class ScoreItem {
	public String name;
	public int score;
	
	ScoreItem (String name, int score) {
		this.name = name;
		this.score = score;
	}
	
}
