/*
 * Builds a decoded-mark record from a JSON node. The hex "code" field becomes bytes that are read
 * as UTF-8, and the numeric "type" picks a symbology. The corner quad and the center distance are
 * kept with them. fromJson returns null when a required field is missing or malformed, and a
 * failed UTF-8 decode leaves the message empty.
 */
package barcode.mark;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import reader.ReaderCore;

public class MarkInfo
{
	private final String             message;
	private final ReaderCore.SymbologyFlag symbology;
	private       Quad               quad;
	private       int                centerDistance;

	/**
	 * Walks the image symbologies in declaration order and returns the first that matches; when
	 * none match, the result stays Undefined.
	 */
	private ReaderCore.SymbologyFlag findSymbology(int type)
	{
		ReaderCore.SymbologyFlag symbologyFlag = ReaderCore.UndefinedSymbology.Undefined;
		for (ReaderCore.ImageSymbology symPart : ReaderCore.ImageSymbology.values())
		{
			if (symPart.matches(type))
			{
				symbologyFlag = symPart;
				break;
			}
		}
		return symbologyFlag;
	}

	MarkInfo(int type, String message, String countryCode, Quad quad, int centerDistance)
	{
		this.message = message;
		this.symbology = findSymbology(type);
		this.quad = quad;
		this.centerDistance = centerDistance;
	}

	ReaderCore.SymbologyFlag getSymbology()
	{
		return symbology;
	}

	public String getMessage()
	{
		return message;
	}

	public int getCenterDistance()
	{
		return centerDistance;
	}

	/**
	 * Returns null rather than a quad with no corners, so callers need only a null check.
	 */
	public Quad getQuad()
	{
		boolean showQuad= false;
		if (quad != null && quad.getCorners().size()!=0)
			showQuad= true;
		return showQuad ?quad : null;
	}

	public static MarkInfo fromJson(JSONObject markNode)
	{
		MarkInfo markInfo = null;
		try
		{
			// The payload arrives hex-encoded
			String hexData = markNode.getString("code");
			int len = hexData.length();
			// Each pair of hex digits becomes one byte: "4142" gives bytes 0x41 and 0x42, which
			// decode as "AB".
			byte[] bytes = new byte[len / 2];
			for (int i = 0; i < len; i += 2)
			{
				bytes[i / 2] = (byte) ((Character.digit(hexData.charAt(i), 16) << 4)
					+ Character.digit(hexData.charAt(i + 1), 16));
			}
			String message = "";
			try
			{
				message = new String(bytes, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			int type = markNode.getInt("type");
			Quad quad = Quad.fromJson(markNode);
			int centerDistance = markNode.getInt("centerdistance");
			markInfo = new MarkInfo(type, message, "ReBar", quad, centerDistance);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return markInfo;
	}
}
