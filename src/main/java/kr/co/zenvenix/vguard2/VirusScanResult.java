/*
 * Holds one scan finding as four strings: package name, path, virus name and type, each with a
 * plain getter and setter. The default constructor fills in non-null placeholder values. The other
 * constructor takes all four values at once.
 */
package kr.co.zenvenix.vguard2;

public class VirusScanResult 
{
	private String pkgName;
	private String path;
	private String virusName;
	private String type;

	/**
	 * Starts every field as an empty string except type, which starts as "1". A default object
	 * returns no nulls until a setter stores one.
	 */
	public VirusScanResult()
	{
		this.pkgName = "";
		this.path = "";
		this.virusName = "";
		this.type = "1";
	}
	/**
	 * Stores the arguments as given, with no checks, so null or empty values pass straight through
	 * to the getters.
	 */
	public VirusScanResult(String pkgName, String path, String virusName, String type)
	{
		this.pkgName = pkgName;
		this.path = path;
		this.virusName = virusName;
		this.type = type;
	}
	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVirusName() {
		return virusName;
	}

	public void setVirusName(String virusName) {
		this.virusName = virusName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
}
