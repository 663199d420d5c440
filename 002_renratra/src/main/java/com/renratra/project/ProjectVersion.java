/*
 * Immutable version value with a name and major, minor and build numbers, printed as
 * major.minor.build, for example 1.2.3.
 */
package com.renratra.project;

public class ProjectVersion implements Comparable<ProjectVersion> {

	private final String name;
	private final int build;
	private final int minor;
	private final int major;
	
	public ProjectVersion(String name, int major, int minor, int build) {
		this.name = name;
		this.build = build;
		this.minor = minor;
		this.major = major;
	}
	
	public String getName() {
		return name;
	}
	
	public int getBuild() {
		return build;
	}
	
	public int getMinor() {
		return minor;
	}
	
	public int getMajor() {
		return major;
	}
	
	@Override
	public String toString() {
		return major+"."+minor+"."+build;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality looks only at the three numbers, not at the name.
		return obj != null &&
				obj instanceof ProjectVersion &&
				this.major == ((ProjectVersion) obj).major &&
				this.minor == ((ProjectVersion) obj).minor &&
				this.build == ((ProjectVersion) obj).build;
	}

	@Override
	public int hashCode() {
		// Combines the same three numbers that equals uses; for 1.2.3 this gives 31 * (31 * 1 + 2)
		// + 3 = 1026.
		return 31 * (31 * major + minor) + build;
	}

	@Override
	public int compareTo(ProjectVersion o) {
		// The result stays -1 when the other version is null or has a different name. Otherwise
		// the numbers are compared major first, then minor, then build.
		int result = -1;
		
		if(o != null && (name == null ? o.getName() == null : name.equals(o.getName()))) {
			result = new Integer(major).compareTo(o.major);
			if(result == 0) {
				result = new Integer(minor).compareTo(o.minor);
				if(result == 0) {
					result = new Integer(build).compareTo(o.build);
				}
			}
		}
		
		return result;
	}
	
}
