// Stand-in for TakePhoto (org.devio.takephoto.model.TImage): a taken image's file paths.
package org.devio.takephoto.model;

public class TImage {

    private String originalPath;
    private String compressPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
