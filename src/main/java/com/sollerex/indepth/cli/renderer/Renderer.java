package com.sollerex.indepth.cli.renderer;

/**
 * Strategy for showing text to the user in the shell.
 */
public interface Renderer 
{
	/**
	 * Display the string 
	 * 
	 * @param str String to be displayed
	 */
	void render(String str);
}
