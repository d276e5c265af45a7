/*
 * Entity for t_bus_order. Its Long id comes from BusSequenceGenerator on seq_bus_order with start
 * "7"; name is write-only through setName.
 */
package com.dortalor.test.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "t_bus_order")
public class BusOrder {
	@Id
	@GeneratedValue(generator = "bus")
	@GenericGenerator(name = "bus", strategy = "com.dortalor.dao.id.BusSequenceGenerator", parameters = {
			@Parameter(name = "sequence", value = "seq_bus_order"), @Parameter(name = "start", value = "7") })
	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
