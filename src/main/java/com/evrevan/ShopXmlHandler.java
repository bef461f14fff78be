/*
 * SAX handler that builds ShopItem objects from XML and appends them to the caller's list.
 * startElement records the element name and, on "item", starts a new item. characters writes text
 * into the field that matches the recorded name. endElement clears the name and, when "item"
 * closes, logs the item and adds it to the list. endDocument logs every entry in the list.
 */
package com.evrevan;

import com.util.Logger;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ShopXmlHandler extends DefaultHandler
{
    /**
     * Adds into the list passed in, so parsed items come after any entries it already holds.
     */
    public ShopXmlHandler(List list)
    {
        items = list;
    }
       
    /**
     * The item being filled between its opening and closing tags; a new object is created on each
     * item start tag.
     */
    private ShopItem currentItem;

    /**
     * The parser may split one element's text across several calls, so the string fields append
     * each chunk to what they already hold, while numeric fields are parsed from each chunk alone.
     */
    @Override
	public final void characters(char ch[], int start, int length)
    {
        // Numbers are parsed as long and then narrowed, e.g. prize "70000" becomes (short)70000 =
        // 4464.
        if(currentTag.equals("itemid"))
            currentItem.itemId = (currentItem.itemId == null ? "" : currentItem.itemId) + new String(ch, start, length);
        else if(currentTag.equals("itemname"))
            currentItem.itemName = (currentItem.itemName == null ? "" : currentItem.itemName) + new String(ch, start, length);
        else if(currentTag.equals("itemtype"))
            currentItem.itemType = (byte)Long.parseLong(new String(ch, start, length));
        else if(currentTag.equals("prize"))
            currentItem.prize = (short)Long.parseLong(new String(ch, start, length));
        else if(currentTag.equals("desc"))
            currentItem.desc = (currentItem.desc == null ? "" : currentItem.desc) + new String(ch, start, length);
        else if(currentTag.equals("saletype"))
            currentItem.saleType = (byte)Long.parseLong(new String(ch, start, length));
        else if(currentTag.equals("functype"))
            currentItem.funcType = (byte)Long.parseLong(new String(ch, start, length));
        else if(currentTag.equals("picid"))
            currentItem.picId = (short)Long.parseLong(new String(ch, start, length));
    }

    @Override
	public final void endDocument()
    {
        // Dumps all eight fields of every entry in the list by position, including entries that
        // were there before parsing.
        Logger.log("MyContentHandler````````end print````````");
        for(byte index = 0; index < items.size(); index++)
        {
            Logger.log((new StringBuilder("MyContentHandler tShopLists[")).append(index).append("].itemid = ").append(((ShopItem)items.get(index)).itemId).toString());
            Logger.log((new StringBuilder("MyContentHandler tShopLists[")).append(index).append("].itemname = ").append(((ShopItem)items.get(index)).itemName).toString());
            Logger.log((new StringBuilder("MyContentHandler tShopLists[")).append(index).append("].itemtype = ").append(((ShopItem)items.get(index)).itemType).toString());
            Logger.log((new StringBuilder("MyContentHandler tShopLists[")).append(index).append("].prize = ").append(((ShopItem)items.get(index)).prize).toString());
            Logger.log((new StringBuilder("MyContentHandler tShopLists[")).append(index).append("].desc = ").append(((ShopItem)items.get(index)).desc).toString());
            Logger.log((new StringBuilder("MyContentHandler tShopLists[")).append(index).append("].saletype = ").append(((ShopItem)items.get(index)).saleType).toString());
            Logger.log((new StringBuilder("MyContentHandler tShopLists[")).append(index).append("].functype = ").append(((ShopItem)items.get(index)).funcType).toString());
            Logger.log((new StringBuilder("MyContentHandler tShopLists[")).append(index).append("].picid = ").append(((ShopItem)items.get(index)).picId).toString());
        }

        Logger.log("MyContentHandler````````end````````");
    }

    @Override
	public final void endElement(String uri, String localName, String qName)
    {
        // Clearing the name first means text that follows a closing tag, such as whitespace
        // between elements, matches no field in characters.
        currentTag = "";
        if(localName.equals("item"))
        {
            Logger.log((new StringBuilder("MyContentHandler name: ")).append(currentItem.itemName).toString());
            Logger.log((new StringBuilder("MyContentHandler itemid: ")).append(currentItem.itemId).toString());
            Logger.log((new StringBuilder("MyContentHandler itemtype: ")).append(currentItem.itemType).toString());
            Logger.log((new StringBuilder("MyContentHandler prize: ")).append(currentItem.prize).toString());
            Logger.log((new StringBuilder("MyContentHandler desc: ")).append(currentItem.desc).toString());
            Logger.log((new StringBuilder("MyContentHandler saletype: ")).append(currentItem.saleType).toString());
            Logger.log((new StringBuilder("MyContentHandler functype: ")).append(currentItem.funcType).toString());
            Logger.log((new StringBuilder("MyContentHandler picid: ")).append(currentItem.picId).toString());
            // The next start tag creates a fresh object, so entries already added are not
            // overwritten.
            items.add(currentItem);
        }
    }

    @Override
	public final void startDocument()
    {
        Logger.log("MyContentHandler````````begin````````");
    }

    @Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Set before the item check so that characters knows which field the following text
        // belongs to.
        currentTag = localName;
        if(localName.equals("item"))
        {
            currentItem = new ShopItem();
            // The attributes of item are only logged; none of them is stored in a field.
            for(int i = 0; i < attributes.getLength(); i++)
                Logger.log((new StringBuilder("MyContentHandler @@@")).append(attributes.getLocalName(i)).append("=").append(attributes.getValue(i)).toString());

        }
    }

    private List items;    
    /**
     * Name of the element whose text is being read; it is empty after any closing tag and null
     * until the first startElement.
     */
    String currentTag;
}
