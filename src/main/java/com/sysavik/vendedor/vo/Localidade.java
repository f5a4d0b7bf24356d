/*
 * A serializable value object for one locality on a line, with no equals, so instances are
 * compared by identity.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

public class Localidade implements Serializable
{
	private static final long serialVersionUID = 442057851727562514L;
	private Integer codLocalidade;
	private String descLocalidade;
	private Integer codLinha;

	// SQL
	public static final int COD_LOCALIDADE = 0;
	/**
	 * Indexes only for the code and description, since codLinha has none.
	 */
	public static final int DESC_LOCALIDADE = 1;

	public Integer getCodLocalidade()
	{
		return codLocalidade;
	}

	public void setCodLocalidade( Integer codLocalidade )
	{
		this.codLocalidade = codLocalidade;
	}

	public String getDescLocalidade()
	{
		return descLocalidade;
	}

	public void setDescLocalidade( String descLocalidade )
	{
		this.descLocalidade = descLocalidade;
	}

	public Integer getCodLinha()
	{
		return codLinha;
	}

	public void setCodLinha( Integer codLinha )
	{
		this.codLinha = codLinha;
	}

	public String toString()
	{
		// Returns the bare description, or null when it is unset.
		return descLocalidade;
	}
}
