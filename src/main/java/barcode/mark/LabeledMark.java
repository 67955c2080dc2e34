package barcode.mark;

import result.BarcodeBase;

public class LabeledMark extends BarcodeBase
{
	LabeledMark(String mark)
	{
		super(mark);
		// The label is the same string passed to the base constructor.
		this.label = mark;
	}

	public String getLabel()
	{
		return label;
	}

	private final String label;
}
