/*
 * Mutable holder for one resource's name, url, path, size and texts.
 */
package unnamed;

public final class ResourceInfo {
	public String name;
	public String url;
	public String path;
	public String label = "";
	public String code = "";
	public String message = "";
	public int size;
}
