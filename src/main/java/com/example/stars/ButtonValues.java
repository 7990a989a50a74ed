/*
 * Fixed button ids from 0 to 9, held as instance fields, so each user builds its own instance;
 * b_nothing (0) marks a point that is on no button.
 */
package com.example.stars;

public final class ButtonValues {

	public final int b_nothing;
	public final int b_quit;
	public final int b_credits;
	public final int b_high_score;
	public final int b_new_game;
	public final int b_main_menu;
	public final int b_resume;
	public final int b_minimize;
	public final int b_menu_from_game;
	public final int b_rate;

	public ButtonValues() {

		b_nothing = 0;
		b_quit = 1;
		b_credits = 2;
		b_high_score = 3;
		b_new_game = 4;
		b_main_menu = 5;
		b_resume = 6;
		b_minimize = 7;
		b_menu_from_game = 8;
		b_rate = 9;

	}

}
