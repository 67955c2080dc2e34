/*
 * Records the read regions already seen for each barcode. A new read counts as a repeat when
 * either its polygon or an earlier polygon of an equal barcode contains the other's center. Reads
 * whose properties lack a "ReadRegion" point list are never filtered or recorded, and clear
 * forgets every region.
 */
package barcode.reader;

import android.graphics.Point;

import reader.Bundle2;
import symbology.Barcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses repeat reads of the same barcode whose read regions overlap.
 */
public class RegionFilter
{
	private final List<FilterRegion> regions = new ArrayList<>();

	// Returns true when an overlapping region of the same barcode was already recorded
	public boolean tryAddRegion(Barcode barcode, Bundle2 properties)
	{
		//noinspection unchecked
		List<Point> polygonPoints = (List<Point>) properties.get("ReadRegion");
		if (polygonPoints != null)
		{
			Polygon polygon = new Polygon(polygonPoints);
			FilterRegion region = new FilterRegion(barcode, polygon);
			for (FilterRegion r : regions)
			{
				// Barcodes are compared with equals, and a read found to be a repeat is not itself
				// recorded.
				if (r.getBarcode().equals(region.getBarcode()))
				{
					boolean contains;
					Polygon regionPolygon = r.getPolygon();
					Polygon addPolygon = region.getPolygon();
					contains = regionPolygon.contains(addPolygon.getCenter());
					if (!contains)
					{
						contains = addPolygon.contains(regionPolygon.getCenter());
					}
					if (contains)
					{
						return true;
					}
				}
			}
			regions.add(region);
		}
		return false;
	}

	public void clear()
	{
		regions.clear();
	}

	static class FilterRegion
	{
		private final Barcode barcode;
		private final Polygon polygon;

		FilterRegion(Barcode barcode, Polygon polygon)
		{
			this.barcode = barcode;
			this.polygon = polygon;
		}

		Barcode getBarcode()
		{
			return barcode;
		}

		Polygon getPolygon()
		{
			return polygon;
		}
	}

	static class Polygon
	{
		private final List<Point> points;
		private final Point center;

		Polygon(List<Point> points)
		{
			this.points = points;
			center = computeCenter(points);
		}

		Point getCenter()
		{
			return center;
		}

		// The point is inside when it is not on the negative side of any edge
		public boolean contains(Point point)
		{
			for (int i = 0; i < points.size(); i++)
			{
				Point P1 = points.get(i);
				Point P2 = i == points.size() - 1 ? points.get(0) : points.get(i + 1);
				// Cross product of the edge with the vector to the point: edge (0,0)->(10,0) with
				// point (5,5) gives 10*5 - 5*0 = 50. A point on an edge gives 0 and counts as
				// inside.
				int val = (P2.x - P1.x) * (point.y - P1.y) - (point.x - P1.x) * (P2.y - P1.y);
				if (val < 0)
					return false;
			}
			return true;
		}

		private Point computeCenter(List<Point> points)
		{
			int n = points.size();
			int sumX = 0;
			int sumY = 0;
			for (int i = 0; i < n; i++)
			{
				sumX += points.get(i).x;
				sumY += points.get(i).y;
			}
			// The center is the truncated integer average of the vertices: corners (0,0), (10,0),
			// (10,5) and (0,5) give (5,2).
			int centerX = sumX/n;
			int centerY = sumY/n;
			return new Point(centerX, centerY);
		}
	}
}
