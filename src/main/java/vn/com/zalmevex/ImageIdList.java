/*
 * Wraps a list of ImageId objects; the list reference is stored and returned as given, not copied.
 */
package vn.com.zalmevex;

import java.util.List;

public class ImageIdList {    
    private List<ImageId> data;

    public ImageIdList(List<ImageId> data) {
        this.data = data;
    }

	public List<ImageId> getData() {
		return data;
	}

	public void setData(List<ImageId> data) {
		this.data = data;
	}   
}
