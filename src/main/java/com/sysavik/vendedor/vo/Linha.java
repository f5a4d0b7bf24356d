/*
 * A serializable value object for one bus line. Its identity rests on codLinha alone, for both
 * equality and hashing.
 */
package com.sysavik.vendedor.vo;

import java.io.Serializable;

/**
 * Representa cada linha de ônibus cadastrada no sistema
 * 
 */
public class Linha implements Serializable
{
	private static final long serialVersionUID = -6980559822988587993L;
	private Integer codLinha;
	private String codEmpresa;
	private String descLinha;
	private String prefixo;
	private String classe;

	// SQL
	public static int COD_LINHA = 0;
	/**
	 * Indexes 0 to 4, in the same order as the fields are declared.
	 */
	public static int COD_EMPRESA = 1;
	public static int DESC_LINHA = 2;
	public static int PREFIXO = 3;
	public static int CLASSE = 4;

	public Integer getCodLinha()
	{
		return codLinha;
	}

	public void setCodLinha( Integer codLinha )
	{
		this.codLinha = codLinha;
	}

	public String getCodEmpresa()
	{
		return codEmpresa;
	}

	public void setCodEmpresa( String codEmpresa )
	{
		this.codEmpresa = codEmpresa;
	}

	public String getDescLinha()
	{
		return descLinha;
	}

	public void setDescLinha( String descLinha )
	{
		this.descLinha = descLinha;
	}

	public String getPrefixo()
	{
		return prefixo;
	}

	public void setPrefixo( String prefixo )
	{
		this.prefixo = prefixo;
	}

	public String getClasse()
	{
		return classe;
	}

	public void setClasse( String classe )
	{
		this.classe = classe;
	}

	/**
	 * Only codLinha is compared, so two lines with the same code but different descriptions or
	 * companies are equal, and two lines with null codes are equal too. instanceof lets subclass
	 * instances compare equal.
	 */
	public boolean equals(Object obj)
	{
	    if (obj == null) 
	    {
	        return false;
	    }
	    if (!(obj instanceof Linha)) 
	    {
	        return false;
	    }
	    Integer outroCodLinha = ((Linha) obj).getCodLinha();
	    if (outroCodLinha == null ? this.getCodLinha() != null : !outroCodLinha.equals(this.getCodLinha()))
	    {
	    	return false;
	    }
		return true;
	}

	/**
	 * From codLinha alone, as equals.
	 */
	public int hashCode()
	{
		return codLinha == null ? 0 : codLinha.hashCode();
	}

	public String toString()
	{
		// Example: codEmpresa "A" and descLinha "Centro" give "A-Centro"; a null part prints as
		// "null".
		return codEmpresa + "-" + descLinha;
	}
	
}
