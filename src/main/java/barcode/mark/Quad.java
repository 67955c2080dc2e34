/*
 * Holds the four corner points of a mark, read from a JSON "points" array of [x, y] pairs.
 * fromJson returns null if the array or any pair is missing.
 */
package barcode.mark;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quad
{
	private final List<Point> corners = new ArrayList<>();

	private Quad(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3)
	{
		// Corners are stored in the order 0, 1, 3, 2, so the third and fourth input points swap
		// places.
		corners.add(new Point(x0, y0));
		corners.add(new Point(x1, y1));
		corners.add(new Point(x3, y3));
		corners.add(new Point(x2, y2));
	}

	public List<Point> getCorners()
	{
		return corners;
	}

	public static Quad fromJson(JSONObject quadNode)
	{
		Quad quad = null;
		try
		{
			int[] corners = new int[8];
			JSONArray points = quadNode.getJSONArray("points");
			for (int i = 0; i < 4; i++)
			{
				JSONArray point = points.getJSONArray(i);
				corners[i * 2] = point.getInt(0);
				corners[i * 2 + 1] = point.getInt(1);
			}
			quad = new Quad(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], corners[6], corners[7]);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return quad;
	}
}
