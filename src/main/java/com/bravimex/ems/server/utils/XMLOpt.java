package com.bravimex.ems.server.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import org.dom4j.io.SAXReader;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class XMLOpt {

    /** Creates a builder that does not resolve external entities. */
    private static SAXBuilder newSafeBuilder() {
        // External general and parameter entities are turned off for all JDOM reads in this class.
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder;
    }

    /**
     * 
     * @param elementName
     * @param childElement
     * @param childValue
     * @param xmlName
     * @throws IOException
     * @throws JDOMException
     */
    public void buildXml(String elementName, String childElement[], String childValue[],
            String xmlName) throws IOException, JDOMException {
        Element root = new Element("datas");
        Document doc = new Document(root);
        // Writes one element per child name, each with the matching entry of childValue as its
        // text.
        for (int i = 0; i < childElement.length; i++) {
            Element elements = new Element(elementName);
            elements.addContent(new Element(childElement[i]).setText(childValue[i]));
            root.addContent(elements);
        }
        XMLOutputter XMLOut = new XMLOutputter();
        FileOutputStream out = new FileOutputStream(xmlName);
        try {
            XMLOut.output(doc, out);
        } finally {
            out.close();
        }
    }

    /**  
     * 读取xml文件修改的信息
     * @param filePath  路径
     * @param eleName String
     * @param newValue  更新后的新值
     * @return void
     */
    public static void updateXml(String filePath, String eleName, String newValue) throws Exception {
        // Decodes only "%20" to a space, for paths taken from URLs; other escapes stay as they
        // are.
        File file = new File(filePath.replaceAll("%20", " "));
        Document document = newSafeBuilder().build(file);
        Element root = document.getRootElement();
        // Only a direct child of the root is updated; if none matches, the file is rewritten
        // unchanged.
        if (root.getChild(eleName) != null)
            root.getChild(eleName).setText(newValue);
        // 写入到XML文件中
        String xmlFileData = new XMLOutputter().outputString(document);
        // The data is written as UTF-8, matching the encoding declared in the XML.
        Writer fileWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        fileWriter.write(xmlFileData);
        fileWriter.flush();
        fileWriter.close();
    }

    /**
     * 根据 firstChildName找到子节点， elem为子节点要修改的NODE
     * @param filePath
     * @param firstChildName
     * @param elem
     * @param newValue
     * @throws Exception
     */
    public static void updateXml2(String filePath, String firstChildName, String elem,
            String newValue) throws Exception {
        File file = new File(filePath.replaceAll("%20", " "));
        Document document = newSafeBuilder().build(file);
        Element root = document.getRootElement();
        Element firstChild = root.getChild(firstChildName);
        // Throws NullPointerException if either the first child or the nested element is missing.
        Element child = firstChild.getChild(elem);
        child.setText(newValue);
        // 写入到XML文件中
        String xmlFileData = new XMLOutputter().outputString(document);
        Writer fileWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        fileWriter.write(xmlFileData);
        fileWriter.flush();
        fileWriter.close();
    }

    /**
     *取XML文件中的某个元素值
     * @param fileXml
     * @param childRoot
     * @param elem
     * @return String
     * @throws Exception
     */
    public static String readXml(String fileXml, String childRoot, String elem) throws Exception {
        String eleName = null;
        try {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            org.dom4j.Document document = reader.read(fileXml);
            // With several matches, the value from the last one wins; null if none match or
            // parsing fails.
            List<org.dom4j.Element> ele = document.selectNodes("//" + childRoot);
            for (org.dom4j.Element element : ele) {
                eleName = element.elementText(elem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eleName;
    }

    /**
     * 
     * @param fileXml
     * @param empName
     * @return
     * @throws Exception
     */
    public static String readXml2(String fileXml, String empName) throws Exception {
        String eleName = null;
        SAXBuilder sb = newSafeBuilder();
        Document doc = sb.build(fileXml);
        Element root = doc.getRootElement();
        List<?> employees = root.getChildren();
        // Only direct children of the root are searched; the first one with a matching name
        // returns its text.
        for (int i = 0; i < employees.size(); i++) {
            Element employee = (Element) employees.get(i);
            if (employee.getName().equals(empName)) {
                eleName = employee.getText();
                break;
            }
        }
        return eleName;
    }

}
