package image;

import android.graphics.Point;

import com.talbemex.capture.camera.CameraFrame;

import java.util.ArrayList;
import java.util.List;

import reader.Bundle2;
import reader.ResultList;
import symbology.Barcode;

/**
 * What the readers found in one frame or audio buffer. Every reader of a frame adds to the same
 * instance; listeners get only the payloads that were new to their reader.
 */
public class ImageData implements ResultList {
    private final List<Barcode> results = new ArrayList<>();
    private int flags;
    private int frameIndex;
    private CameraFrame frame;
    private Point size;

    /**
     * A payload seen again by the same reader (isNew false) is not reported.
     */
    public void addResult(Barcode barcode, Bundle2 info, boolean isNew) {
        if (isNew) {
            this.results.add(barcode);
        }
    }

    @Override // reader.ResultList
    public List<Barcode> getResults() {
        return this.results;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public CameraFrame getFrame() {
        return this.frame;
    }

    public void setFrame(int frameIndex, CameraFrame frame) {
        this.frameIndex = frameIndex;
        this.frame = frame;
    }

    public void setSize(Point size) {
        this.size = size;
    }

}
