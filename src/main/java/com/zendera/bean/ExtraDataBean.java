/*
 * Holds an id, a name and an untyped value. The constructor sets 0 and null explicitly, the same
 * values as the field defaults. getValue returns Object, so callers cast it to the type they
 * stored with setValue.
 */
package com.zendera.bean;

public final class ExtraDataBean {
	
	private int id;
	private String name;
	
	private Object value;

	public ExtraDataBean()
	{
		super();

		this.id = 0;
		this.name = null;
		this.value = null;
	}

	public final int getId()
	{
		return this.id;
	}

	public final void setId(int id)
	{
		this.id = id;
	}



	public final void setValue(Object data)
	{
		this.value = data;
	}
	public final void setName(String name){
		this.name = name;
	}
	public final String getName(){
		return this.name;
	}
	public final Object getValue(){
		return this.value;
	}


}
