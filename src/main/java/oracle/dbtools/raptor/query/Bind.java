package oracle.dbtools.raptor.query;

/**
 * A bind variable of a script: its declared type, such as VARCHAR2(20) or NUMBER, and its value.
 */
public class Bind {
	/**
	 * Both fields are fixed at construction, and the value may be null.
	 */
	private final String type;
	private final String value;

	public Bind(String type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getType() {
		return type;
	}

	/**
	 * @return the value, or null
	 */
	public String getValue() {
		return value;
	}
}
