package com.bellario.jpeplite.jni;

/**
 * Groups a DataElement with its token part or its FPE part. Any of the three may be null.
 */
public class DataElementProperty {

	private DataElement dataElementProp;
	private TokenElement tokenElementProp;
	private FpeElement fpeElementProp;

	public DataElement getDataElementProp() {
		return dataElementProp;
	}

	public void setDataElementProp(DataElement dataElementProp) {
		this.dataElementProp = dataElementProp;
	}

	public TokenElement getTokenElementProp() {
		return tokenElementProp;
	}

	public void setTokenElementProp(TokenElement tokenElementProp) {
		this.tokenElementProp = tokenElementProp;
	}

	public FpeElement getFpeElementProp() {
		return fpeElementProp;
	}

	public void setFpeElementProp(FpeElement fpeElementProp) {
		this.fpeElementProp = fpeElementProp;
	}
	
	/**
	 * Compares the DataElement parts first. Only when they match does it compare the token part
	 * (if this has one), otherwise the FPE part (if the argument has one). False when the argument
	 * or its DataElement is null. This object's DataElement must be non-null; a missing FPE part on
	 * this object gives false when the argument has one.
	 */
	public boolean isIdenticalWith(DataElementProperty property){
		boolean isEqual=false;
		if(property==null){
			return isEqual;
		}
		if(property.getDataElementProp()!=null){
			isEqual=this.getDataElementProp().isIdenticalWith(property.getDataElementProp());
			if(isEqual){
				if(this.getTokenElementProp()!=null){
					isEqual=this.getTokenElementProp().isIdenticalWith(property.getTokenElementProp());
				}else if(property.getFpeElementProp()!=null){
					isEqual=property.getFpeElementProp().isIdenticalWith(this.getFpeElementProp());
				}
			}
		}
		return isEqual;
	}
}
