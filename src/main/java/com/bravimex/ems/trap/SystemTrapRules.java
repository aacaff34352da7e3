/*
 * Defines the EMS system's own trap rules and persists their editable parts in
 * resource/conf/trap/ems.xml. The constructor first registers the built-in rules in init, and then
 * load overlays filter and severity from the file onto them. As a result the file can tune rules
 * but cannot add new ones. save writes the current rules back in the same shape that load reads.
 */
package com.bravimex.ems.trap;

import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.resource.FilePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 维护EMS系统的Trap告警处理规则的集合
 *
 */
public class SystemTrapRules extends AbstractTrapRules implements EMS {

    /*国际化字符串的选择器*/
    private static final StrPicker      picker = StrPicker.instance();

    public SystemTrapRules() {
        init();
        load();
    }

    /**
     * 初始化Trap告警规则
     *
     * <strong>注意:</strong> 本系统支持哪些Trap告警，需要在本方法中配置 
     */
    private void init() {
      // Registers id 1, unfiltered, at MINOR; load only updates rules registered here, so each new
      // trap needs a line like this.
      addRule(newRule(ILLEGAL_USER_LOGIN, N_ILLEGAL_USER_LOGIN, false, Severity.MINOR));
    }

    /**
     * 建立一条新的Trap告警处理规则
     *
     * @param id
     * @param trapName
     * @param filter
     * @param severity
     * @return
     */
    protected TrapRuleInfo newRule(int id, String trapName, boolean filter, Severity severity) {
        return new TrapRuleInfo(id, EMS, trapName, filter, severity);
    }

    @Override
    public TrapRuleInfo getCleanTrap(int key) {
        // No clean-state rule is defined for this system, so callers get null for every key.
        return null;
    }

    @Override
    public int getSystemId() {
        return EMS;
    }

    /**
     * 获取告警的国际化名字
     * @param rule
     * @return
     */
    @Override
    public String getTrapLocalName(TrapRuleInfo rule) {
        // For example, a rule named IllegalUserLogin is looked up under the key
        // TRAP_NAME.IllegalUserLogin.
        return picker.getString(TRAP_NAME+"."+rule.getTrapName());
    }

    /**
     * 从用户定义目录中，加载Trap告警规则
     */
    @Override
    public void load() {
        File cfg = new File(FilePicker.getConfigPath()+"trap"+File.separator+
                "ems.xml");

        // Without the file, the defaults from init stay in force.
        if(!cfg.exists()) {
            return ;
        }
        
        SAXBuilder sb = new SAXBuilder();
        // keep external entities out of the configuration file
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        // The whole file is parsed before any rule changes, so a parse or read error leaves every
        // rule as it was.
        try {
            Document doc = sb.build(cfg);
            Element root = doc.getRootElement();
            List<?> children = root.getChildren();
            for(Object obj : children) {
                Element child = (Element) obj;
                // Only root children named rule, in any letter case, are read; the root's own name
                // is not checked.
                if("rule".equalsIgnoreCase(child.getName())) {
                    updateRule(element2Rule(child));
                }
            }
        } catch (JDOMException e) {
            //ignore it and do nothing
        } catch (IOException ie) {
            //ignore it and do nothing
        }
    }

    /**
     * 将更新的Trap告警按某种文件格式保存到用户指定目录
     */
    @Override
    public void save() {
        File cfg = new File(FilePicker.getConfigPath()+"trap"+File.separator+
                "ems.xml");

        // The root element is also named rule and wraps one rule child per entry, highest id
        // first.
        Element rule = new Element("rule");
        List<TrapRuleInfo> rules = listRulesByID();

        for(TrapRuleInfo info : rules) {
            rule.addContent(rule2Element(info));
        }

        Document doc = new Document(rule);
        Format format = Format.getCompactFormat();
        format.setIndent("    ");
        XMLOutputter XMLOut = new XMLOutputter(format);
        // Write failures are swallowed, so a missing conf/trap directory leaves the file unwritten
        // with no error reported.
        try (FileOutputStream out = new FileOutputStream(cfg)) {
            XMLOut.output(doc, out);
        } catch(Exception e) {
            //ignore it
        }
    }

    protected TrapRuleInfo element2Rule(Element e) {
        TrapRuleInfo ret = new TrapRuleInfo();
        // The XML carries no id; it is taken from the rule already registered under this trap
        // name.
        ret.setTrapName(e.getChild("trap").getText());
        ret.setId(getRule(ret.getTrapName()).getId());
        // Boolean.valueOf yields true only for "true" in any letter case, and Severity.valueOf
        // maps unknown text to CRITICAL.
        ret.setFilter(Boolean.valueOf(e.getChild("filter").getText()).booleanValue());
        ret.setSeverity(Severity.valueOf(e.getChild("severity").getText()));

        return ret;
    }

    protected Element rule2Element(TrapRuleInfo rule) {
        Element ret = new Element("rule");
        Element name = new Element("trap");
        name.setText(rule.getTrapName());
        ret.addContent(name);

        Element filter = new Element("filter");
        filter.setText(rule.isFilter()+"");
        ret.addContent(filter);

        Element severity = new Element("severity");
        severity.setText(rule.getSeverity().toString());
        ret.addContent(severity);

        return ret;
    }

    @Override
    public String toString() {
        return "System";
    }

    @Override
    public SystemTrapRules clone() {
        // The copy runs init and load anew and then takes filter and severity from this instance's
        // rules, so it holds its own rule objects.
        SystemTrapRules ret = new SystemTrapRules();

        for(TrapRuleInfo rule : id_idx.values()) {
            ret.updateRule(rule);
        }

        return ret;
    }

}
