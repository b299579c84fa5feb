package pl.norririo.framework.mall.entity
