/*
 * Entity for t_bus_item. Its String id comes from BusSequenceGenerator on sequence seq_bus_order
 * with start "BO", the same sequence BusOrder uses.
 */
package com.dortalor.test.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "t_bus_item")
public class BusItem {
	@Id
	@GeneratedValue(generator = "item")
	@GenericGenerator(name = "item", strategy = "com.dortalor.dao.id.BusSequenceGenerator", parameters = {
			@Parameter(name = "sequence", value = "seq_bus_order"), @Parameter(name = "start", value = "BO") })
	private String id;
	/**
	 * No code here sets the user, so an item saved by DaoCmd has a null user_id.
	 */
	@ManyToOne
	@JoinColumn(name = "user_id")
	private TestUser user;

	public String getId() {
		return id;
	}
}
