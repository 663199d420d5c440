package com.renratra.utils.print;

import java.awt.Font;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Dana trieda definuje riadok pre tlac. Sklada sa z defino9vanych stlpcov
 * a moze mat rozny rozstup od hornej a dolnej casti riadku.
 */

public class LineToPrint
{
	/** Stlpce riadku */
	private ColumnToPrint[] iColumns;

	/** Rozstup riadku od hornej casti */                
	private Integer iUpperDistance = null;

	/** Rozstup riadku od dolnej casti  */                
	private Integer iLowerDistance = null;

	private boolean iWrap;

	private boolean iIntelligentSpacing;

	/**
	 * Konstruktor
	 */
	public LineToPrint()
	{
		setColumnCount(0);
	}

	/**
	 * Konstruktor
	 */
	public LineToPrint(int columnCount)
	{
		setColumnCount(columnCount);
	}

	/**
	 * Konstruktor
	 */
	public LineToPrint(ColumnToPrint[] columns)
	{
		// The given array is stored by reference. A null array makes getColumnCount, getHeight and
		// clone throw.
		this.iColumns = columns;
	}

	/**
	 * Konstruktor
	 */
	public LineToPrint(ColumnToPrint[] columns, 
					   Integer upperDistance, Integer lowerDistance)
	{
		this(columns, upperDistance, lowerDistance, false, false);
	}

	/**
	 * Konstruktor
	 */
	public LineToPrint(ColumnToPrint[] columns, 
					   Integer upperDistance, Integer lowerDistance,
					   boolean wrap, boolean intelligentSpacing)
	{
		this.iColumns = columns;
		this.iUpperDistance = upperDistance;
		this.iLowerDistance = lowerDistance;
		this.iWrap = wrap;
		this.iIntelligentSpacing = intelligentSpacing;
	}

	/**
	 * Definuje pocet stlpcov
	 */                     
	public void setColumnCount(int columnCount)
	{
		// With no array yet, the count is used as given, and a negative count throws
		// NegativeArraySizeException. After that, negative counts are ignored.
		if (iColumns == null)
		{
			iColumns = new ColumnToPrint[columnCount];
		}
		else if (columnCount != this.iColumns.length && columnCount >= 0)
		{
			int count = iColumns.length;
			ColumnToPrint[] cols = iColumns;
			iColumns = new ColumnToPrint[columnCount];
			// Shrinking drops trailing columns. Growing leaves the new slots null.
			for (int n=0; n<columnCount && n<count; n++)
			{
				iColumns[n] = cols[n];
			}
		}
	}

	/**
	 * Vrati pocet stlpcov
	 */                     
	public int getColumnCount()
	{
		return iColumns.length;
	}

	/**
	 * Definuje stlpec na konkretnej pozici
	 */                     
	public void setColumn(int position, ColumnToPrint column)
	{
		// With no column array, the call does nothing.
		if (iColumns == null)
		{
			return;
		}
		// Writing past the end grows the array. For example, 3 columns and position 5 gives 6
		// columns, with slots 3 and 4 left null.
		if (position >= iColumns.length)
		{
			setColumnCount(position+1);
		}
		iColumns[position] = column;
	}

	/**
	 * Vrati stlpec na konkretnej pozici
	 */                     
	public ColumnToPrint getColumn(int position)
	{
		if (iColumns == null)
		{
			return null;
		}
		else if (position >= iColumns.length)
		{
			return null;
		}

		return iColumns[position];
	}

	/**
	 * Definuje horny rozstup riadku
	 */                     
	public void setUpperDistance(Integer upperDistance)
	{
		this.iUpperDistance = upperDistance;
	}

	/**
	 * Vrati horny rozstup riadku
	 */                     
	public Integer getUpperDistance()
	{
		return iUpperDistance;
	}


	/**
	 * Definuje spodny rozstup riadku
	 */                     
	public void setLowerDistance(Integer lowerDistance)
	{
		this.iLowerDistance = lowerDistance;
	}

	/**
	 * Vrati spodny rozstup riadku
	 */                     
	public Integer getLowerDistance()
	{
		return iLowerDistance;
	}


	/**
	 * Zistena maximalnu vysku riadku
	 */                     
	public int getHeight()
	{
		int columnCount = getColumnCount();
		int max = 0;
		int height;
		for (int n=0; n<columnCount; n++)
		{
			// Every slot must hold a column with a font, or this throws NullPointerException. A
			// line without columns has height 0.
			height = iColumns[n].getFont().getSize();
			max = max>height?max:height;
		}
        
		return max;
	}

	/**
	 * Zistena celk. vysku riadku restane od zadefinovanych dist.
	 */                     
	public int getFullHeight()
	{
		int columnCount = getColumnCount();
		int max = 0;
		int height;
		for (int n=0; n<columnCount; n++)
		{
			height = iColumns[n].getFont().getSize();
			max = max>height?max:height;
		}
        
		// Distances add to the tallest font size. For example, size 10 with upper 2 and lower 3
		// gives 15.
		if(iUpperDistance != null)
		{
			max += iUpperDistance.intValue();
		}
		if(iLowerDistance != null)
		{
			max += iLowerDistance.intValue();
		}
        
		return max;
	}

	/** Rozdeli text na konkretne riadky. Napriklad ak by sme chceli mat
	 * text dlhy celu stranu a jeho vypis na rozlicnych riadkoch.
	 */                     
	public static LineToPrint[] createLinesFromString(
		Graphics graphics, 
		String text, Font font, int lineSize, int startPosition)
	{
		Vector lines = new Vector();

		StringTokenizer st = new StringTokenizer(text," ", false);
		String concreteString = "";
		String newToken;
		String token;

		// The loop takes one token before testing, so text without any non-space character throws
		// NoSuchElementException.
		do
		{
			token = concreteString;
			newToken = st.nextToken()+" ";
			concreteString += newToken;

			int length = graphics.getFontMetrics(font).stringWidth(concreteString);
			// When the new word makes the text overflow, the line is emitted without that word,
			// and the word starts the next line. A word wider than lineSize on its own still gets
			// a line to itself.
			if (length > lineSize && token.length() > 0)
			{
				LineToPrint ltp = new LineToPrint(1);
				ColumnToPrint ctp = 
					new ColumnToPrint(token, font, startPosition, startPosition+lineSize);
				ltp.setColumn(0, ctp);
				lines.add(ltp);

				concreteString = newToken;
			}
		} while(st.hasMoreTokens());

		// Whatever text remains always becomes the last line.
		LineToPrint ltp = new LineToPrint(1);
		ColumnToPrint ctp = 
			new ColumnToPrint(concreteString, font, startPosition, startPosition+lineSize);
		ltp.setColumn(0, ctp);
		lines.add(ltp);
		concreteString = newToken;

		LineToPrint[] l = new LineToPrint[lines.size()];

		for (int n=0; n<l.length; n++)
		{
			l[n] = (LineToPrint)lines.elementAt(n);
		}

		return l;
	}

	/**
	 * Clone this object.
	 */


	public Object clone() {
		// Columns are cloned, so edits to the copy do not reach this line's columns.
		ColumnToPrint[] ctp = new ColumnToPrint[iColumns.length];
		for (int i=0;i<ctp.length;++i) {
			ctp[i] = (ColumnToPrint)(iColumns[i].clone());
		}
		return new LineToPrint(ctp, iUpperDistance, iLowerDistance, iWrap, iIntelligentSpacing);
	}

	public boolean getWrap() {
		return iWrap;
	}

	public boolean getIntelligentSpacing() {
		return iIntelligentSpacing;
	}
}
