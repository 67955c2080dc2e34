/*
 * A source of decoded barcodes as a list.
 */
package reader;

import java.util.List;
import symbology.Barcode;

public interface ResultList {
    List<Barcode> getResults();
}
