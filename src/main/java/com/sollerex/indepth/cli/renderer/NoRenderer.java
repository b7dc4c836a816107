/*
 * Implements Renderer by passing the string to the injected helper's e method, with an
 * empty-string call to e before and after it.
 */
package com.sollerex.indepth.cli.renderer;

import com.sollerex.dialog.shell.c;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NoRenderer implements Renderer 
{
	@Autowired
	c shellHelper;

	@Override
	public void render(String str) 
	{
		clear();
		shellHelper.e(str);
		clear();
	}

	private void clear() 
	{
		shellHelper.e("");
	}
}
