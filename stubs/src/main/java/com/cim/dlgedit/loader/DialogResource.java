/*
 * Stand-in for the outside dialog-loader library com.cim.dlgedit (served by no package registry):
 * a small replacement written from the program's callers. It builds a panel from a plain XML
 * description and finds its components by name. The description this stand-in reads:
 *
 *   <dialog>
 *     <component class="javax.swing.JLabel" name="waitMessageLb" text="..."/>
 *     ...
 *   </dialog>
 *
 * Each component element makes one instance of the class (public no-argument constructor), named
 * by "name", with the optional "text"; they are stacked top to bottom, each the panel's full width.
 */
package com.cim.dlgedit.loader;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class DialogResource {

    private DialogResource() {
    }

    /** Builds the panel the description read from {@code in} gives. */
    public static JPanel load(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException("No dialog resource");
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.insets = new Insets(4, 8, 4, 8);
            NodeList nodes = root.getElementsByTagName("component");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                Component c = (Component) Class.forName(e.getAttribute("class")).getConstructor().newInstance();
                c.setName(e.getAttribute("name"));
                if (e.hasAttribute("text")) {
                    String text = e.getAttribute("text");
                    if (c instanceof JLabel) {
                        ((JLabel) c).setText(text);
                    } else if (c instanceof AbstractButton) {
                        ((AbstractButton) c).setText(text);
                    } else if (c instanceof JTextComponent) {
                        ((JTextComponent) c).setText(text);
                    }
                }
                gc.gridy = i;
                panel.add(c, gc);
            }
            return panel;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable dialog resource", e);
        }
    }

    /** The component of that name inside {@code container} (at any depth), or null. */
    public static Component getComponentByName(Container container, String name) {
        for (Component c : container.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = getComponentByName((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
