/*
 * A Barcode built from a mark string that also keeps that string as its label.
 */
package barcode.mark;

import symbology.Barcode;

public class LabeledMark extends Barcode
{
	LabeledMark(String mark)
	{
		super(mark);
		this.label = mark;
	}

	public String getLabel()
	{
		return label;
	}

	private final String label;
}
