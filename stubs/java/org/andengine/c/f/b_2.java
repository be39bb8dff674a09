// Stand-in for the engine's Text: keeps its string; size is estimated from the string and the font size.
package org.andengine.c.f;

public class b_2 extends org.andengine.c.c_2
{
	private final float size;
	private String text;

	public b_2(float x, float y, org.andengine.opengl.a.c font, String text, c options, org.andengine.opengl.b vbom)
	{
		this.x = x;
		this.y = y;
		size = font.size;
		a(text);
	}

	/**
	 * Any length is taken; the engine rejects text beyond its creation length.
	 */
	public void a(String text)
	{
		this.text = text;
		String[] lines = text.split("\n", -1);
		int longest = 0;
		for(String line : lines)
		{
			longest = Math.max(longest, line.length());
		}
		wd = longest * size * 0.6f;
		ht = lines.length * size;
	}

	public void b(float x)
	{
		this.x = x;
	}

	public String text()
	{
		return text;
	}

	@Override
	public String describe()
	{
		return "Text " + at() + " \"" + text.replace("\n", "\\n") + "\"";
	}
}
