/*
 * Plain mutable record for one shop entry; ShopXmlHandler fills it field by field.
 */
package com.evrevan;

public final class ShopItem
{
	public String itemId;	
    public String itemName;
    public byte itemType;
    public short prize;
    public String desc;
    public byte saleType;
    public byte funcType;
    public short picId;    
}
