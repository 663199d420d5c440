/*
 * Reads and writes a java.util.Properties file located by a folder path plus a base name, with the
 * extension chosen by the format code (0 XML, 1 plain). Setters configure path, name, format and
 * comment. load reads the file into a new Properties, and save writes one back with the comment as
 * its header. By default it uses XML format in a folder named after DEFAULT_NAME in the user's
 * home.
 */
package com.renratra.utils.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyHandler
{
	public static final int FORMAT_XML = 0;
	public static final int FORMAT_PLAIN = 1;
	protected static final String DEFAULT_COMMENT = "Acme Software Properties";
	protected static final String DEFAULT_NAME = "acme";
	protected static final int DEFAULT_FORMAT = 0;
	/**
	 * Indexed by format code, so the order must match FORMAT_XML (0) and FORMAT_PLAIN (1).
	 */
	protected static final String[] EXTENSIONS = new String[]{"xml", "properties"};
	
	private String path, name, comment;
	private int format;
	
	public PropertyHandler()
	{
		path = System.getProperty("user.home");
		// Without user.home the path becomes the DEFAULT_NAME folder directly under the filesystem
		// root.
		if (path == null) path = "";
		path += "/" + DEFAULT_NAME;
		name = DEFAULT_NAME;
		format = DEFAULT_FORMAT;
		comment = DEFAULT_COMMENT;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public int getFormat()
	{
		return format;
	}
	
	public void setFormat(int format)
	{
		switch (format)
		{
			case FORMAT_XML:
			case FORMAT_PLAIN:
				this.format = format;
				break;
			default:
				throw new InvalidPropertyFileFormatException("(" + format + ")");
		}
	}

	public String getComment()
	{
		return comment;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public Properties load()
	{
		// Each load resets the comment to the default. A missing file gives empty properties, and
		// read errors are printed rather than thrown.
		comment = DEFAULT_COMMENT;
		File dir = new File(path);
		File file = new File(dir, name + "." + EXTENSIONS[format]);
		Properties properties = new Properties();
		if (file.exists())
			try
			{
				FileInputStream in = new FileInputStream(file);
				try
				{
					switch (format)
					{
						case FORMAT_XML: properties.loadFromXML(in); break;
						case FORMAT_PLAIN: properties.load(in); break;
					}
				}
				finally
				{
					in.close();
				}
			}
			catch(FileNotFoundException fnex)
			{
				fnex.printStackTrace();
			}
			catch(IOException ioex)
			{
				ioex.printStackTrace();
			}
		return properties;
	}
	
	public void save(Properties properties) throws IOException
	{
		File dir = new File(path);
		// mkdir creates only the last folder level, so a missing parent makes the stream
		// constructor below throw.
		if (!dir.exists()) dir.mkdir();
		FileOutputStream out = new FileOutputStream(new File(dir, name + "." + EXTENSIONS[format]));
		try
		{
			switch (format)
			{
				case FORMAT_XML : properties.storeToXML(out, comment); break;
				case FORMAT_PLAIN : properties.store(out, comment); break;
			}
		}
		finally
		{
			if (out != null) out.close();
		}
	}
}
