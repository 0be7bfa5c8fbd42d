#!/usr/bin/env bash
# Runs a head node, two slave nodes and the example client (example/SumExample.java) on test hosts
# of their own: network namespaces joined by a bridge in a namespace of its own, with no link to
# this machine's network. Prints the client's output; the head's and slaves' logs go to target/.
# Usage: sudo scripts/local-cluster.sh NUMBERS...   (needs root and iproute2; build with mvn first)
set -e
cd "$(dirname "$0")/.."
[ $# -gt 0 ] || { echo "usage: $0 NUMBERS..." >&2; exit 2; }

PREFIX=cscluster
HOSTS="head slave1 slave2 client"
SUBNET=10.217.38
pids=""

# Ends the processes started here, and anything left in these namespaces by an earlier run
removeHosts() {
	[ -z "$pids" ] || kill $pids 2>/dev/null || true
	for ns in $PREFIX-br $(for h in $HOSTS; do echo $PREFIX-$h; done); do
		if ip netns pids $ns >/dev/null 2>&1; then
			ip netns pids $ns | xargs -r kill 2>/dev/null || true
			ip netns del $ns
		fi
	done
}

# start HOST COMMAND...: runs the command in the background on that host
start() {
	local ns=$PREFIX-$1
	shift
	ip netns exec $ns "$@" &
	pids="$pids $!"
}

removeHosts
trap removeHosts EXIT
trap 'exit 1' INT TERM

ip netns add $PREFIX-br
ip -n $PREFIX-br link add br0 type bridge mcast_snooping 0
ip -n $PREFIX-br link set br0 up
n=1
for h in $HOSTS; do
	ip netns add $PREFIX-$h
	ip -n $PREFIX-br link add $h type veth peer name eth0 netns $PREFIX-$h
	ip -n $PREFIX-br link set $h master br0 up
	ip -n $PREFIX-$h addr add $SUBNET.$n/24 dev eth0
	ip -n $PREFIX-$h link set lo up
	ip -n $PREFIX-$h link set eth0 up
	ip -n $PREFIX-$h route add 224.0.0.0/4 dev eth0
	n=$((n + 1))
done

mkdir -p target/example
javac -cp target/classes -d target/example example/SumExample.java

start head java -cp target/classes cs.cluster.head.HeadNode > target/head.log 2>&1
start slave1 java -cp target/classes cs.cluster.slave.SlaveNode > target/slave1.log 2>&1
start slave2 java -cp target/classes cs.cluster.slave.SlaveNode > target/slave2.log 2>&1
start client java -cp target/classes:target/example SumExample "$@"
wait $!
