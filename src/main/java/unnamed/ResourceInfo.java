package unnamed;

public final class ResourceInfo {
	public String name;
	public String url;
	public String path;
	public String label = "";
	public String image = "";
	public String sound = "";
	public int size;
}
