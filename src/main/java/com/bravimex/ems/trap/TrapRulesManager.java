/*
 * Routes trap-rule queries and updates to one AbstractTrapRules per system, keyed by the id that
 * each rule set reports from getSystemId. Updates are dispatched by a rule's system id and are
 * silently dropped when no rule set is registered for it. Listings and copies follow HashMap order
 * across systems.
 */
package com.bravimex.ems.trap;

import com.bravimex.ems.dbclient.beans.TrapRuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 告警过滤及告警级别策略管理.<br>
 * 进行规则的更新等维护
 *
 */
public class TrapRulesManager {
    private Map<Integer, AbstractTrapRules> map;

    public TrapRulesManager() {
        map = new HashMap<Integer, AbstractTrapRules>();
    }

    /**
     * 获取指定系统的Trap告警处理规则的引用
     *
     * ps: 如果希望修改这些规则，调用者需要调用AbstractTrapRules的具体方法
     *
     * @param systemId 0代表EMS
     * @return
     */
    public AbstractTrapRules getTrapRules(int systemId) {
        // Returns the live rule set, or null for an unregistered id.
        return map.get(systemId);
    }

    /**
     * 获取当前所有设备的Trap告警处理规则的拷贝
     *
     * @return
     */
    public AbstractTrapRules[] cloneAllRules() {
        AbstractTrapRules[] ret = new AbstractTrapRules[map.size()];

        int i = 0;
        for(AbstractTrapRules rs : map.values()) {
            // Each rule set's own clone is used; SystemTrapRules overrides it to build a fresh
            // instance.
            ret[i++] = rs.clone();
        }

        return ret;
    }

    /**
     * 添加Trap告警处理规则
     *
     * @param rules
     */
    public void addTrapRules(AbstractTrapRules rules) {
        // Holds at most one rule set per system id; registering another with the same id replaces
        // the first.
        map.put(rules.getSystemId(), rules);
    }

    /**
     * 更新一条Trap告警处理规则.
     *
     * <strong>注意:</strong> 如果系统在设计时设计了可以动态的添加告警处理规则，此处需要进行规则添加操作 
     * @param rule
     */
    public void updateTrapRule(TrapRuleInfo rule) {
        AbstractTrapRules rules = map.get(rule.getSystemid());
        
        if(null != rules) {
            rules.updateRule(rule);
        }
    }
    
    /**
     * 更新设备的规则
     * 
     * @param rulelist
     */
    public void updateTrapRules(List<TrapRuleInfo> rulelist) {
        for (TrapRuleInfo rule : rulelist) {
            updateTrapRule(rule);
        }
    }
    
    /**
     * 返回所有设备的Trap告警规则，同一个设备的规则连续排列
     * 
     * @return
     */
    public List<TrapRuleInfo> listAllTrapRule() {
        List<TrapRuleInfo> ret = new ArrayList<TrapRuleInfo>();
        for (AbstractTrapRules rules : map.values()) {
            // Each system's rules arrive as one block sorted by descending id, so each block stays
            // contiguous.
            ret.addAll(rules.listRulesByID());
        }

        return ret;
    }

    /**
     * 获取指定Trap Rule的国际化名称(本地);<br>
     * 如果获取失败，返回Trap Rule的名字.
     *
     * @param rule
     * @return Trap Rule的国际化名称
     */
    public String getTrapLocalName(TrapRuleInfo rule) {
        AbstractTrapRules rules = map.get(rule.getSystemid());
        
        if(null != rules) {
            return rules.getTrapLocalName(rule);
        }
        
        // Rules from unregistered systems fall back to the plain trap name.
        return rule.getTrapName();
    }
}
