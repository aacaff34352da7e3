/*
 * Holds a set of trap-handling rules indexed twice, by numeric id and by trap name, with both maps
 * filled together by addRule. Lookups never return null: a missing key yields a fresh empty
 * TrapRuleInfo. updateRule changes only filter and severity, and only on a rule already present,
 * so the set of rules is whatever subclasses register through addRule. Listings come back sorted
 * by id from highest to lowest. Subclasses supply the system id, local names and the default
 * rules.
 */
package com.bravimex.ems.trap;

import com.bravimex.ems.dbclient.beans.TrapRuleInfo;
import com.bravimex.ems.utils.IConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractTrapRules
        implements IConfigure, Cloneable {

    /**
     * Both maps reference the same TrapRuleInfo objects, so a change made through one is seen
     * through the other.
     */
    protected HashMap<Integer, TrapRuleInfo>    id_idx;
    protected HashMap<String, TrapRuleInfo>     name_idx;

    public AbstractTrapRules() {
        id_idx = new HashMap<Integer, TrapRuleInfo>();
        name_idx = new HashMap<String, TrapRuleInfo>();
    }

    public TrapRuleInfo getRule(int key) {
        TrapRuleInfo ret = id_idx.get(key);
        if(null == ret) {
            ret = new TrapRuleInfo();
        }

        return ret;
    }

    public TrapRuleInfo getRule(String key) {
        TrapRuleInfo ret = name_idx.get(key);
        if(null == ret) {
            ret = new TrapRuleInfo();
        }
        
        return ret;
    }

    /**
     * Get trap rule in clean state, which means including the default value
     * of trap.
     *
     * @return
     */
    public abstract TrapRuleInfo getCleanTrap(int key);
    
    /**
     * 添加规则
     *
     * <strong>注意: 添加规则前，没有做任何检查</strong>
     * 
     * @param info - 待添加的规则
     */
    public void addRule(TrapRuleInfo info) {
        // A rule reusing an existing id or name replaces that map entry, so the two maps can then
        // hold different rule counts.
        id_idx.put(info.getId(), info);
        name_idx.put(info.getTrapName(), info);
    }

    /**
     * 更新告警规则
     *
     * <strong>注意: 本函数只更新策略和是否过滤.这两个值。</strong>
     *
     * @param info
     */
    public void updateRule(TrapRuleInfo info) {
        TrapRuleInfo oldrule = id_idx.get(info.getId());
        
        // Unknown ids are ignored, and the stored rule keeps its id, name and other fields.
        if(null != oldrule) {
            oldrule.setFilter(info.isFilter());
            oldrule.setSeverity(info.getSeverity());
        }
    }

    public List<TrapRuleInfo> listRulesByID() {
        List<TrapRuleInfo> ret = new ArrayList<TrapRuleInfo>();
        ret.addAll(name_idx.values());

        // reverseOrder flips RuleCompare, so rules with ids 1, 3, 2 come out as 3, 2, 1.
        Comparator<TrapRuleInfo> comp = Collections.reverseOrder(new RuleCompare());
        Collections.sort(ret, comp);

        return ret;
    }

    /**
     * 返回一个含有当前规则的拷贝的列表
     *
     * @return
     */
    public List<TrapRuleInfo> listAndCopyRulesByID() {
        List<TrapRuleInfo> ret = new ArrayList<TrapRuleInfo>();

        for (TrapRuleInfo info : name_idx.values()) {
            ret.add(info.clone());
        }

        Comparator<TrapRuleInfo> comp = Collections.reverseOrder(new RuleCompare());
        Collections.sort(ret, comp);

        return ret;
    }
    
    /**
     * 规则所属系统的ID
     *
     * @return
     */
    public abstract int getSystemId();

    public abstract String getTrapLocalName(TrapRuleInfo rule);

    protected class RuleCompare implements Comparator<TrapRuleInfo> {
        @Override
        public int compare(TrapRuleInfo o1, TrapRuleInfo o2) {
            Integer id1 = o1.getId();
                Integer id2 = o2.getId();
                return id1.compareTo(id2);
        }
    }

    @Override
    public AbstractTrapRules clone() {
        try {
            // Object.clone copies fields shallowly, so the copy shares both index maps and their
            // rules with this instance.
            return (AbstractTrapRules) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
