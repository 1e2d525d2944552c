/*
 * Turns the text of a category's entries.xml into sticker items using SAX. loadFromXml starts a
 * fresh list, parses the string and returns what was collected. startElement adds one item for
 * each item element, taking its name and desc attributes plus the category name captured in the
 * constructor.
 */
package jalrotro.component.emoji.model;

import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryXmlReader extends DefaultHandler {
    private static final String ELEMENT_ITEM = "item";
    private static final String ATTR_FILE_NAME = "name";
    private static final String ATTR_DESC = "desc";
    private List<StickerItem> stickers;
    private String categoryName;

    public CategoryXmlReader(StickerCategory category) {
        categoryName = category.getName();
    }

    public List<StickerItem> loadFromXml(String xmlStr) {
        try {
            stickers = new ArrayList<>();
            // On a SAXException the items read before the error are still returned.
            Xml.parse(xmlStr, this);
        } catch (SAXException e) {
            e.printStackTrace();
        }

        return stickers;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (ELEMENT_ITEM.equals(localName)) {
            // A missing attribute leaves that field null.
            String name = attributes.getValue(uri, ATTR_FILE_NAME);
            String desc = attributes.getValue(uri, ATTR_DESC);
            StickerItem item = new StickerItem();
            item.setName(name);
            item.setCategory(categoryName);
            item.setDesc(desc);
            stickers.add(item);
        }
    }
}
