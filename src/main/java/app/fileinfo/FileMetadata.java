/*
 * Gson-mapped record of one file's type, name, path, size, modification time, rotation, width,
 * flags and sourceFileName value, stored under short JSON keys. Only setters are declared, so the
 * class itself offers no way to read the fields back. That leaves reflection, such as Gson's
 * serialization, as the way out.
 */
package app.fileinfo;

import com.google.gson.annotations.SerializedName;

/**
 * Contains the properties of a file.
 */
public final class FileMetadata {

	/**
	 * Gson matches JSON by these short keys, not by field names. Changing a key therefore stops
	 * JSON written with the old key from filling that field.
	 */
	@SerializedName("ft")
	private int fileType;
	@SerializedName("fn")
	private String fileName;
	@SerializedName("fp")
	private String filePath;
	@SerializedName("fs")
	private long fileSize;
	@SerializedName("lm")
	private long lastModified;
	@SerializedName("fr")
	private int fileRotation;
	@SerializedName("sfn")
	private long sourceFileName;
	@SerializedName("fw")
	private int fileWidth;
	@SerializedName("fe")
	private int fileFlags;

	/**
	 * Its private constructor leaves defaultInstance as the only instance. Its three getters
	 * return the static values 0, 1 and 2.
	 */
	public static final class Mode {
		public static final Mode defaultInstance = new Mode();

		private static int zeroValue = 0;
		private static int oneValue = 1;
		private static int twoValue = 2;

		private Mode() {}

		public int getZeroValue() {
			return zeroValue;
		}

		public int getOneValue() {
			return oneValue;
		}

		public int getTwoValue() {
			return twoValue;
		}
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setFileRotation(int fileRotation) {
		this.fileRotation = fileRotation;
	}

	public void setFileWidth(int fileWidth) {
		this.fileWidth = fileWidth;
	}

	/**
	 * The setter name differs from the field. The value lands in fileFlags and is serialized under
	 * key "fe".
	 */
	public void setFlags(int fileFlags) {
		this.fileFlags = fileFlags;
	}

	public void setSourceFileName(long sfn) {
		this.sourceFileName = sfn;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
